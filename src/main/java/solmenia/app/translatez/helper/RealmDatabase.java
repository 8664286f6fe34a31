/*
 * Wraps reads and writes of the app's Realm store for projects, exchanges, conversations, phrases
 * and notes behind one lazily built singleton. Each method opens the default Realm, writes inside
 * its own transaction, and closes the Realm before returning, so no Realm is held between calls.
 * Reads hand back detached copies made with copyFromRealm, which stay usable after the close. Some
 * writes then call DataChangeNotifier so that listeners can refresh, while others return without
 * notifying.
 */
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

    /**
     * Synchronized so concurrent first calls build one instance; the object holds no state of its
     * own.
     */
    public static synchronized RealmDatabase getInstance() {
        if (instance == null) {
            instance = new RealmDatabase();
        }
        return instance;
    }

    /**
     * Writes the project in its own transaction and notifies no listeners, unlike saveTranslation.
     */
    public void insertTranslation(Project translation)
    {
        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();
        realm.insert(translation);
        realm.commitTransaction();

        realm.close();
    }

    /**
     * Finds the stored project by the id from getUuid and sets its favorite flag; an unknown id
     * changes nothing, and any error is printed and swallowed.
     */
    public void setStarred(Project translate, boolean favorites) {
        try {
            Realm realm = Realm.getDefaultInstance();
            try {
                RealmQuery<Project> query = realm.where(Project.class);
                query.equalTo("id", translate.getUuid());
                Project translateObj = query.findFirst();

                if (translateObj != null) {
                    // translateObj is a managed object of this Realm, so it may be changed only
                    // inside this transaction and before the close below.
                    realm.executeTransaction(r -> translateObj.setFavorite(favorites));
                }
            } finally {
                realm.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the archived flag and the modified date together in one transaction, then notifies
     * listeners even when no id matched or an error was caught.
     */
    public void setStarredAt(Project translate, boolean archived, Date modifiedDate) {
        try {
            Realm realm = Realm.getDefaultInstance();
            try {
                RealmQuery<Project> query = realm.where(Project.class);
                query.equalTo("id", translate.getUuid());
                Project translateObj = query.findFirst();

                if (translateObj != null) {
                    realm.executeTransaction(r -> {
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

    /**
     * Deletes the file named by the stored object's getCategory first, then the row; an unknown id
     * does nothing.
     */
    public void deleteTranslation(Project translation) {
        Realm realm = Realm.getDefaultInstance();

        RealmQuery<Project> query = realm.where(Project.class);
        query.equalTo("id", translation.getUuid());
        Project result = query.findFirst();

        if (result != null) {
            FileHelper.deleteFile(result.getCategory());

            realm.beginTransaction();
            result.deleteFromRealm();
            realm.commitTransaction();
        }

        realm.close();
    }

    /**
     * Handles the whole batch in one transaction. With removeFromStarred, an item whose favorite
     * flag is set is kept with archived cleared, and the rest are deleted along with their files;
     * without it, an archived item is kept with favorite cleared, and the rest are deleted.
     */
    public void deleteTranslations(ArrayList<Project> translations, boolean removeFromStarred) {
        Realm realm = Realm.getDefaultInstance();

        // Ids are gathered in list order so that one in filter can match them all against the
        // stored id field.
        String[] ids = new String[translations.size()];
        int count = 0;

        for (Project item: translations) {
            ids[count] = item.getUuid();
            count++;
        }

        RealmQuery<Project> query = realm.where(Project.class);
        query.in("id", ids);
        RealmResults<Project> results = query.findAll();

        // Checked so that no transaction is opened when nothing matched.
        if (results != null && results.size() > 0) {
            realm.beginTransaction();

            for (Project translation : results) {
                if (removeFromStarred) {
                    if (translation.getFavorite()) {
                        translation.setArchived(false);
                    } else {
                        FileHelper.deleteFile(translation.getCategory());
                        translation.deleteFromRealm();
                    }
                } else {
                    if (translation.getArchived()) {
                        translation.setFavorite(false);
                    } else {
                        FileHelper.deleteFile(translation.getCategory());
                        translation.deleteFromRealm();
                    }
                }
            }

            realm.commitTransaction();
        }

        realm.close();
    }

    /**
     * Deletes a single exchange by id, with no file cleanup and no notification.
     */
    public void deleteTranslate(Exchange translate) {
        Realm realm = Realm.getDefaultInstance();

        RealmQuery<Exchange> query = realm.where(Exchange.class);
        query.equalTo("id", translate.getUuid());
        Exchange result = query.findFirst();

        if (result != null) {
            realm.beginTransaction();
            result.deleteFromRealm();
            realm.commitTransaction();
        }

        realm.close();
    }

    /**
     * Bulk form of deleteTranslate: one in query and one deleteAllFromRealm call inside a single
     * transaction.
     */
    public void deleteTranslates(ArrayList<Exchange> translates) {
        Realm realm = Realm.getDefaultInstance();

        String[] ids = new String[translates.size()];
        int count = 0;

        for (Exchange item: translates) {
            ids[count] = item.getUuid();
            count++;
        }

        RealmQuery<Exchange> query = realm.where(Exchange.class);
        query.in("id", ids);
        RealmResults<Exchange> results = query.findAll();

        if (results != null) {
            realm.beginTransaction();
            results.deleteAllFromRealm();
            realm.commitTransaction();
        }

        realm.close();
    }

    /**
     * Same bulk delete for conversations, matched on their id field.
     */
    public void deleteApiTranslates(ArrayList<Conversation> translates) {
        Realm realm = Realm.getDefaultInstance();

        String[] ids = new String[translates.size()];
        int count = 0;

        for (Conversation item: translates) {
            ids[count] = item.getUuid();
            count++;
        }

        RealmQuery<Conversation> query = realm.where(Conversation.class);
        query.in("id", ids);
        RealmResults<Conversation> results = query.findAll();

        if (results != null) {
            realm.beginTransaction();
            results.deleteAllFromRealm();
            realm.commitTransaction();
        }

        realm.close();
    }

    /**
     * Returns a detached copy, or null when no project has that id.
     */
    public Project findTranslation(String id) {
        Realm realm = Realm.getDefaultInstance();

        RealmQuery<Project> query = realm.where(Project.class);
        query.equalTo("id", id);
        Project result = query.findFirst();
        if (result != null) {
            result = realm.copyFromRealm(result);
        }

        realm.close();
        return result;
    }

    /**
     * Starred projects come newest-starred first, history newest-detected first; the cast relies
     * on copyFromRealm returning an ArrayList.
     */
    public ArrayList<Project> getStarredOrHistory(boolean starred)
    {
        Realm realm = Realm.getDefaultInstance();

        RealmQuery<Project> query = realm.where(Project.class);
        if (starred) {
            query.equalTo("isStarred", true);
            query.sort("starredAt", Sort.DESCENDING);
        } else {
            query.equalTo("isHistory", true);
            query.sort("detectedAt", Sort.DESCENDING);
        }
        RealmResults<Project> results = query.findAll();

        ArrayList<Project> translations = (ArrayList<Project>) realm.copyFromRealm(results);

        realm.close();
        return translations;
    }

    /**
     * Picks the phrase named by the title of the newest note for that side. If there is no note or
     * the lookup finds nothing, it falls back to the first phrase of type Translate or Both in
     * store order. The nested lookups open and close their own Realm while this one is still open.
     */
    public Phrase getLastLanguage(LanguageSide typeLanguage)
    {
        Phrase language = null;

        Realm realm = Realm.getDefaultInstance();

        RealmQuery<Note> query = realm.where(Note.class);
        // The side is stored as its toString text, so the match depends on that text.
        query.equalTo("typeLanguage", typeLanguage.toString());
        query.sort("createdAt", Sort.DESCENDING);
        Note result = query.findFirst();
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

    /**
     * This lookup and the next two differ only in the field matched (key, id, localizedName); each
     * returns the first match as a detached copy, or null.
     */
    public Phrase findLanguageByKey(String key)
    {
        Realm realm = Realm.getDefaultInstance();

        RealmQuery<Phrase> query = realm.where(Phrase.class);
        query.equalTo("key", key);
        Phrase languageItem = query.findFirst();
        if (languageItem != null) {
            languageItem = realm.copyFromRealm(languageItem);
        }

        realm.close();
        return languageItem;
    }

    public Phrase findLanguageById(String identifier)
    {
        Realm realm = Realm.getDefaultInstance();

        RealmQuery<Phrase> query = realm.where(Phrase.class);
        query.equalTo("id", identifier);
        Phrase languageItem = query.findFirst();
        if (languageItem != null) {
            languageItem = realm.copyFromRealm(languageItem);
        }

        realm.close();
        return languageItem;
    }

    public Phrase findLanguageByName(String name)
    {
        Realm realm = Realm.getDefaultInstance();

        RealmQuery<Phrase> query = realm.where(Phrase.class);
        query.equalTo("localizedName", name);
        Phrase languageItem = query.findFirst();
        if (languageItem != null) {
            languageItem = realm.copyFromRealm(languageItem);
        }

        realm.close();
        return languageItem;
    }

    /**
     * Matches any phrase whose type is one of the given values, e.g. the Translate and Both values
     * passed by getLastLanguage.
     */
    public ArrayList<Phrase> getLanguagesByType(Integer[] types)
    {
        Realm realm = Realm.getDefaultInstance();

        RealmQuery<Phrase> query = realm.where(Phrase.class);
        query.in("type", types);
        RealmResults<Phrase> results = query.findAll();

        ArrayList<Phrase> languages = (ArrayList<Phrase>) realm.copyFromRealm(results);

        realm.close();
        return languages;
    }

    /**
     * The query sets no order, so the copies are sorted in memory by getText, ignoring case.
     */
    public ArrayList<Phrase> getOfflineLanguages()
    {
        Realm realm = Realm.getDefaultInstance();

        RealmQuery<Phrase> query = realm.where(Phrase.class);
        query.equalTo("offline", true);
        RealmResults<Phrase> results = query.findAll();

        ArrayList<Phrase> languages = (ArrayList<Phrase>) realm.copyFromRealm(results);
        Collections.sort(languages, (o1, o2) -> o1.getText().compareToIgnoreCase(o2.getText()));

        realm.close();
        return languages;
    }

    /**
     * Gives one entry per note for the side, newest first; each entry comes from findLanguageById,
     * so a note whose title matches no phrase adds a null.
     */
    public ArrayList<Phrase> getRecentLanguages(LanguageSide typeLanguage)
    {
        Realm realm = Realm.getDefaultInstance();

        RealmQuery<Note> query = realm.where(Note.class);
        query.equalTo("typeLanguage", typeLanguage.toString());
        query.sort("createdAt", Sort.DESCENDING);
        RealmResults<Note> results = query.findAll();

        ArrayList<Phrase> languages = new ArrayList<>();

        // The live results are read while this Realm is open, which is why the close follows the
        // loop.
        for (Note item : results) {
            languages.add(findLanguageById(item.getTitle()));
        }

        realm.close();
        return languages;
    }

    public Exchange findTranslateById(String id) {
        Realm realm = Realm.getDefaultInstance();

        RealmQuery<Exchange> query = realm.where(Exchange.class);
        query.equalTo("id", id);
        Exchange result = query.findFirst();
        if (result != null) {
            result = realm.copyFromRealm(result);
        }

        realm.close();
        return result;
    }

    /**
     * All five fields must match. The language fields are compared through the key of the linked
     * language objects, so fromLanguage "en" matches an exchange whose fromLanguage link has key
     * "en".
     */
    public Exchange findTranslate(String originalText, String translateText, String fromLanguage, String toLanguage, String type) {
        Realm realm = Realm.getDefaultInstance();

        RealmQuery<Exchange> query = realm.where(Exchange.class);
        query.beginGroup();
        query.equalTo("originalText", originalText);
        query.and();
        query.equalTo("fromLanguage.key", fromLanguage);
        query.and();
        query.equalTo("translateText", translateText);
        query.and();
        query.equalTo("toLanguage.key", toLanguage);
        query.and();
        query.equalTo("typeTranslate", type);
        query.endGroup();
        Exchange result = query.findFirst();
        if (result != null) {
            result = realm.copyFromRealm(result);
        }

        realm.close();
        return result;
    }

    /**
     * Detached copies of every exchange of one type, newest first by createdAt.
     */
    public ArrayList<Exchange> getTranslatesByType(String type)
    {
        Realm realm = Realm.getDefaultInstance();

        RealmQuery<Exchange> query = realm.where(Exchange.class);
        query.equalTo("typeTranslate", type);
        query.sort("createdAt", Sort.DESCENDING);
        RealmResults<Exchange> results = query.findAll();

        ArrayList<Exchange> translates = (ArrayList<Exchange>) realm.copyFromRealm(results);

        realm.close();
        return translates;
    }

    public Conversation findApiTranslateById(String id) {
        Realm realm = Realm.getDefaultInstance();

        RealmQuery<Conversation> query = realm.where(Conversation.class);
        query.equalTo("id", id);
        Conversation result = query.findFirst();
        if (result != null) {
            result = realm.copyFromRealm(result);
        }

        realm.close();
        return result;
    }

    /**
     * Newest conversation of the given type as a detached copy, or null when there is none.
     */
    public Conversation findLatestApiTranslate(String type) {
        Realm realm = Realm.getDefaultInstance();

        RealmQuery<Conversation> query = realm.where(Conversation.class);
        query.equalTo("typeTranslate", type);
        query.sort("createdAt", Sort.DESCENDING);
        Conversation result = query.findFirst();
        if (result != null) {
            result = realm.copyFromRealm(result);
        }

        realm.close();
        return result;
    }

    /**
     * Same filter as findLatestApiTranslate, but it returns every match, newest first.
     */
    public ArrayList<Conversation> getApiTranslatesByType(String type)
    {
        Realm realm = Realm.getDefaultInstance();

        RealmQuery<Conversation> query = realm.where(Conversation.class);
        query.beginGroup();
        query.equalTo("typeTranslate", type);
        query.endGroup();
        query.sort("createdAt", Sort.DESCENDING);
        RealmResults<Conversation> results = query.findAll();

        ArrayList<Conversation> translates = (ArrayList<Conversation>) realm.copyFromRealm(results);

        realm.close();
        return translates;
    }

    /**
     * insertOrUpdate replaces any stored object with the same primary key, so saving the same
     * project twice leaves one copy.
     */
    public void saveTranslation(Project translation)
    {
        try {
            Realm realm = Realm.getDefaultInstance();
            try {
                // executeTransaction commits on success and cancels the transaction if the lambda
                // throws; the exception then reaches the outer catch, and no notification is sent.
                realm.executeTransaction(r -> {
                    r.insertOrUpdate(translation);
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

    /**
     * All phrases go into one transaction, so the list is committed as a whole.
     */
    public void saveLanguages(ArrayList<Phrase> languages)
    {
        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();
        for (Phrase language: languages) {
            realm.insertOrUpdate(language);
        }
        realm.commitTransaction();

        realm.close();
    }

    /**
     * Refreshes the date of a matching note, or inserts the note and trims that side's notes to
     * the five newest.
     */
    public void saveRecentLanguage(Note note)
    {
        Realm realm = Realm.getDefaultInstance();

        RealmQuery<Note> query = realm.where(Note.class);
        query.beginGroup();
        query.equalTo("languageId", note.getTitle());
        query.equalTo("typeLanguage", note.getContent());
        query.endGroup();
        Note result = query.findFirst();

        // One transaction is opened for both branches, and each branch commits it itself.
        realm.beginTransaction();

        if (result != null) {
            result.setDate(new Date());
            realm.commitTransaction();
        } else {
            realm.insertOrUpdate(note);
            realm.commitTransaction();

            RealmQuery<Note> query2 = realm.where(Note.class);
            query2.equalTo("typeLanguage", note.getContent());
            query2.sort("createdAt", Sort.DESCENDING);

            RealmResults<Note> results = query2.findAll();
            int maxRecentCount = 5;

            // With seven notes for the side, indexes 6 and 5 are deleted, which leaves the five
            // newest at indexes 0 to 4.
            if (results.size() > maxRecentCount) {
                realm.beginTransaction();

                // From the end, so a deletion from the live results shifts no entry still to come
                for (int i = results.size() - 1; i >= maxRecentCount; i--) {
                    Note item = results.get(i);
                    item.deleteFromRealm();
                }

                realm.commitTransaction();
            }
        }

        realm.close();
    }

    /**
     * Notifies listeners after the Realm is closed, unlike insertApiTranslate.
     */
    public void insertTranslate(Exchange translate)
    {
        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();
        realm.insert(translate);
        realm.commitTransaction();

        realm.close();

        DataChangeNotifier.getInstance().notifyDataChanged();
    }

    /**
     * Writes without notifying listeners.
     */
    public void insertApiTranslate(Conversation translate)
    {
        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();
        realm.insert(translate);
        realm.commitTransaction();

        realm.close();
    }
}
