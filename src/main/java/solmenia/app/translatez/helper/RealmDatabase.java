package solmenia.app.translatez.helper;

import solmenia.app.translatez.enums.LanguageSide;
import solmenia.app.translatez.enums.TranslationMode;
import solmenia.app.translatez.f.Conversation;
import solmenia.app.translatez.f.Exchange;
import solmenia.app.translatez.f.Note;
import solmenia.app.translatez.f.Phrase;
import solmenia.app.translatez.f.Project;
import solmenia.app.translatez.event.DataChangeNotifier;
import solmenia.app.translatez.utils.FileHelper;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class RealmDatabase
{
    private static RealmDatabase instance;

    private RealmDatabase() {
    }

    public static synchronized RealmDatabase getInstance() {
        if (instance == null) {
            instance = new RealmDatabase();
        }
        return instance;
    }

    public void insertTranslation(Project translation)
    {
        Realm realm = Realm.I0();

        realm.beginTransaction();
        realm.t0(translation);
        realm.h();

        realm.close();
    }

    public void setStarred(Project translate, boolean favorites) {
        try {
            Realm realm = Realm.I0();
            try {
                RealmQuery<Project> query = realm.U0(Project.class);
                query.j("id", translate.getUuid());
                Project translateObj = query.p();

                if (translateObj != null) {
                    realm.E0(r -> translateObj.setFavorite(favorites));
                }
            } finally {
                realm.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setStarredAt(Project translate, boolean archived, Date modifiedDate) {
        try {
            Realm realm = Realm.I0();
            try {
                RealmQuery<Project> query = realm.U0(Project.class);
                query.j("id", translate.getUuid());
                Project translateObj = query.p();

                if (translateObj != null) {
                    realm.E0(r -> {
                        translateObj.setArchived(archived);
                        translateObj.setModifiedDate(modifiedDate);
                    });
                }
            } finally {
                realm.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        DataChangeNotifier.getInstance().notifyDataChanged();
    }

    public void deleteTranslation(Project translation) {
        Realm realm = Realm.I0();

        RealmQuery<Project> query = realm.U0(Project.class);
        query.j("id", translation.getUuid());
        Project result = query.p();

        if (result != null) {
            FileHelper.deleteFile(result.getCategory());

            realm.beginTransaction();
            result.u0();
            realm.h();
        }

        realm.close();
    }

    public void deleteTranslations(ArrayList<Project> translations, boolean removeFromStarred) {
        Realm realm = Realm.I0();

        String[] ids = new String[translations.size()];
        int count = 0;

        for (Project item: translations) {
            ids[count] = item.getUuid();
            count++;
        }

        RealmQuery<Project> query = realm.U0(Project.class);
        query.in("id", ids);
        RealmResults<Project> results = query.o();

        if (results != null && results.size() > 0) {
            realm.beginTransaction();

            for (Project translation : results) {
                if (removeFromStarred) {
                    if (translation.getFavorite()) {
                        translation.setArchived(false);
                    } else {
                        FileHelper.deleteFile(translation.getCategory());
                        translation.u0();
                    }
                } else {
                    if (translation.getArchived()) {
                        translation.setFavorite(false);
                    } else {
                        FileHelper.deleteFile(translation.getCategory());
                        translation.u0();
                    }
                }
            }

            realm.h();
        }

        realm.close();
    }

    public void deleteTranslate(Exchange translate) {
        Realm realm = Realm.I0();

        RealmQuery<Exchange> query = realm.U0(Exchange.class);
        query.j("id", translate.getUuid());
        Exchange result = query.p();

        if (result != null) {
            realm.beginTransaction();
            result.u0();
            realm.h();
        }

        realm.close();
    }

    public void deleteTranslates(ArrayList<Exchange> translates) {
        Realm realm = Realm.I0();

        String[] ids = new String[translates.size()];
        int count = 0;

        for (Exchange item: translates) {
            ids[count] = item.getUuid();
            count++;
        }

        RealmQuery<Exchange> query = realm.U0(Exchange.class);
        query.in("id", ids);
        RealmResults<Exchange> results = query.o();

        if (results != null) {
            realm.beginTransaction();
            results.c();
            realm.h();
        }

        realm.close();
    }

    public void deleteApiTranslates(ArrayList<Conversation> translates) {
        Realm realm = Realm.I0();

        String[] ids = new String[translates.size()];
        int count = 0;

        for (Conversation item: translates) {
            ids[count] = item.getUuid();
            count++;
        }

        RealmQuery<Conversation> query = realm.U0(Conversation.class);
        query.in("id", ids);
        RealmResults<Conversation> results = query.o();

        if (results != null) {
            realm.beginTransaction();
            results.c();
            realm.h();
        }

        realm.close();
    }

    public Project findTranslation(String id) {
        Realm realm = Realm.I0();

        RealmQuery<Project> query = realm.U0(Project.class);
        query.j("id", id);
        Project result = query.p();
        if (result != null) {
            result = realm.e0(result);
        }

        realm.close();
        return result;
    }

    public ArrayList<Project> getStarredOrHistory(boolean starred)
    {
        Realm realm = Realm.I0();

        RealmQuery<Project> query = realm.U0(Project.class);
        if (starred) {
            query.i("isStarred", true);
            query.sort("starredAt", Sort.DESCENDING);
        } else {
            query.i("isHistory", true);
            query.sort("detectedAt", Sort.DESCENDING);
        }
        RealmResults<Project> results = query.o();

        ArrayList<Project> translations = (ArrayList<Project>) realm.j0(results);

        realm.close();
        return translations;
    }

    public Phrase getLastLanguage(LanguageSide typeLanguage)
    {
        Phrase language = null;

        Realm realm = Realm.I0();

        RealmQuery<Note> query2 = realm.U0(Note.class);
        query2.j("typeLanguage", typeLanguage.toString());
        query2.sort("createdAt", Sort.DESCENDING);
        Note result = query2.p();
        if (result != null) {
            language = findLanguageById(result.getTitle());
        }

        if (language == null) {
            ArrayList<Phrase> languages = getLanguagesByType(new Integer[]{TranslationMode.Translate.getValue(), TranslationMode.Both.getValue()});
            language = languages.get(0);
        }

        realm.close();
        return language;
    }

    public Phrase findLanguageByKey(String key)
    {
        Realm realm = Realm.I0();

        RealmQuery<Phrase> query = realm.U0(Phrase.class);
        query.j("key", key);
        Phrase languageItem = query.p();
        if (languageItem != null) {
            languageItem = realm.e0(languageItem);
        }

        realm.close();
        return languageItem;
    }

    public Phrase findLanguageById(String identifier)
    {
        Realm realm = Realm.I0();

        RealmQuery<Phrase> query = realm.U0(Phrase.class);
        query.j("id", identifier);
        Phrase languageItem = query.p();
        if (languageItem != null) {
            languageItem = realm.e0(languageItem);
        }

        realm.close();
        return languageItem;
    }

    public Phrase findLanguageByName(String name)
    {
        Realm realm = Realm.I0();

        RealmQuery<Phrase> query = realm.U0(Phrase.class);
        query.j("localizedName", name);
        Phrase languageItem = query.p();
        if (languageItem != null) {
            languageItem = realm.e0(languageItem);
        }

        realm.close();
        return languageItem;
    }

    public ArrayList<Phrase> getLanguagesByType(Integer[] types)
    {
        Realm realm = Realm.I0();

        RealmQuery<Phrase> query = realm.U0(Phrase.class);
        query.in("type", types);
        RealmResults<Phrase> results = query.o();

        ArrayList<Phrase> languages = (ArrayList<Phrase>) realm.j0(results);

        realm.close();
        return languages;
    }

    public ArrayList<Phrase> getOfflineLanguages()
    {
        Realm realm = Realm.I0();

        RealmQuery<Phrase> query = realm.U0(Phrase.class);
        query.i("offline", true);
        RealmResults<Phrase> results = query.o();

        ArrayList<Phrase> languages = (ArrayList<Phrase>) realm.j0(results);
        Collections.sort(languages, (o1, o2) -> o1.getText().compareToIgnoreCase(o2.getText()));

        realm.close();
        return languages;
    }

    public ArrayList<Phrase> getRecentLanguages(LanguageSide typeLanguage)
    {
        Realm realm = Realm.I0();

        RealmQuery<Note> query = realm.U0(Note.class);
        query.j("typeLanguage", typeLanguage.toString());
        query.sort("createdAt", Sort.DESCENDING);
        RealmResults<Note> results = query.o();

        ArrayList<Phrase> languages = new ArrayList<>();

        for (Note item : results) {
            languages.add(findLanguageById(item.getTitle()));
        }

        realm.close();
        return languages;
    }

    public Exchange findTranslateById(String id) {
        Realm realm = Realm.I0();

        RealmQuery<Exchange> query = realm.U0(Exchange.class);
        query.j("id", id);
        Exchange result = query.p();
        if (result != null) {
            result = realm.e0(result);
        }

        realm.close();
        return result;
    }

    public Exchange findTranslate(String originalText, String translateText, String fromLanguage, String toLanguage, String type) {
        Realm realm = Realm.I0();

        RealmQuery<Exchange> query = realm.U0(Exchange.class);
        query.c();
        query.j("originalText", originalText);
        query.b();
        query.j("fromLanguage.key", fromLanguage);
        query.b();
        query.j("translateText", translateText);
        query.b();
        query.j("toLanguage.key", toLanguage);
        query.b();
        query.j("typeTranslate", type);
        query.g();
        Exchange result = query.p();
        if (result != null) {
            result = realm.e0(result);
        }

        realm.close();
        return result;
    }

    public ArrayList<Exchange> getTranslatesByType(String type)
    {
        Realm realm = Realm.I0();

        RealmQuery<Exchange> query = realm.U0(Exchange.class);
        query.j("typeTranslate", type);
        query.sort("createdAt", Sort.DESCENDING);
        RealmResults<Exchange> results = query.o();

        ArrayList<Exchange> translates = (ArrayList<Exchange>) realm.j0(results);

        realm.close();
        return translates;
    }

    public Conversation findApiTranslateById(String id) {
        Realm realm = Realm.I0();

        RealmQuery<Conversation> query = realm.U0(Conversation.class);
        query.j("id", id);
        Conversation result = query.p();
        if (result != null) {
            result = realm.e0(result);
        }

        realm.close();
        return result;
    }

    public Conversation findLatestApiTranslate(String type) {
        Realm realm = Realm.I0();

        RealmQuery<Conversation> query = realm.U0(Conversation.class);
        query.j("typeTranslate", type);
        query.sort("createdAt", Sort.DESCENDING);
        Conversation result = query.p();
        if (result != null) {
            result = realm.e0(result);
        }

        realm.close();
        return result;
    }

    public ArrayList<Conversation> getApiTranslatesByType(String type)
    {
        Realm realm = Realm.I0();

        RealmQuery<Conversation> query = realm.U0(Conversation.class);
        query.c();
        query.j("typeTranslate", type);
        query.g();
        query.sort("createdAt", Sort.DESCENDING);
        RealmResults<Conversation> results = query.o();

        ArrayList<Conversation> translates = (ArrayList<Conversation>) realm.j0(results);

        realm.close();
        return translates;
    }

    public void saveTranslation(Project translation)
    {
        try {
            Realm realm = Realm.I0();
            try {
                realm.E0(r -> {
                    r.q0(translation);
                });
            } finally {
                realm.close();
            }
            // Only a saved translation is announced
            DataChangeNotifier.getInstance().notifyDataChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void saveLanguages(ArrayList<Phrase> languages)
    {
        Realm realm = Realm.I0();

        realm.beginTransaction();
        for (Phrase language: languages) {
            realm.q0(language);
        }
        realm.h();

        realm.close();
    }

    public void saveRecentLanguage(Note note)
    {
        Realm realm = Realm.I0();

        RealmQuery<Note> query = realm.U0(Note.class);
        query.c();
        query.j("languageId", note.getTitle());
        query.j("typeLanguage", note.getContent());
        query.g();
        Note result = query.p();

        realm.beginTransaction();

        if (result != null) {
            result.setDate(new Date());
            realm.h();
        } else {
            realm.q0(note);
            realm.h();

            RealmQuery<Note> query2 = realm.U0(Note.class);
            query2.j("typeLanguage", note.getContent());
            query2.sort("createdAt", Sort.DESCENDING);

            RealmResults<Note> results = query2.o();
            int maxRecentCount = 5;

            if (results.size() > maxRecentCount) {
                realm.beginTransaction();

                // From the end, so a deletion from the live results shifts no entry still to come
                for (int i = results.size() - 1; i >= maxRecentCount; i--) {
                    Note item = results.get(i);
                    item.u0();
                }

                realm.h();
            }
        }

        realm.close();
    }

    public void insertTranslate(Exchange translate)
    {
        Realm realm = Realm.I0();

        realm.beginTransaction();
        realm.t0(translate);
        realm.h();

        realm.close();

        DataChangeNotifier.getInstance().notifyDataChanged();
    }

    public void insertApiTranslate(Conversation translate)
    {
        Realm realm = Realm.I0();

        realm.beginTransaction();
        realm.t0(translate);
        realm.h();

        realm.close();
    }
}
