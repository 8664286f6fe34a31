/*
 * Realm model with text, translation, pronunciation, note, an integer index, a tag and a learned
 * flag, plus a random UUID id. Several fields use other column names: text is stored as
 * localizedName, translation as key, index as type and learned as offline. Public getters read
 * through realmGet$, so a managed proxy answers from the stored row. Apart from the realmSet$
 * accessors there are no setters. Conversation and Exchange hold Phrase references as their source
 * and target.
 */
package solmenia.app.translatez.f;

import io.realm.RealmObject;
import io.realm.annotations.RealmField;
import io.realm.internal.RealmObjectProxy;
import io.realm.solmenia_app_translatez_f_PhraseRealmProxyInterface;

import java.util.UUID;

public class Phrase extends RealmObject implements solmenia_app_translatez_f_PhraseRealmProxyInterface {
    @RealmField(name = "id")
    private String uuid;
    @RealmField(name = "localizedName")
    private String text;
    @RealmField(name = "key")
    private String translation;
    private String pronunciation;
    private String note;
    @RealmField(name = "type")
    private int index;
    private String tag;
    @RealmField(name = "offline")
    private boolean learned;

    public Phrase() {
        // Only the id is set. Every other field keeps its Java default: null for the strings, 0
        // for index and false for learned.
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy) this).realm$injectObjectContext();

        realmSet$uuid(UUID.randomUUID().toString());
    }

    /**
     * Each value is stored as given, with no checks. The id is still generated here and is never
     * taken from the arguments.
     */
    public Phrase(String text, String translation, String pronunciation, String note, int index, String tag, boolean learned) {
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy) this).realm$injectObjectContext();

        realmSet$uuid(UUID.randomUUID().toString());

        realmSet$text(text);
        realmSet$translation(translation);
        realmSet$pronunciation(pronunciation);
        realmSet$note(note);
        realmSet$index(index);
        realmSet$tag(tag);
        realmSet$learned(learned);
    }

    public String getTag() {
        return realmGet$tag();
    }

    public String getUuid() {
        return realmGet$uuid();
    }

    public String getTranslation() {
        return realmGet$translation();
    }

    /**
     * Proxy interface accessors. They touch the field directly on a plain instance, and a managed
     * proxy overrides them to use the database.
     */
    @Override
    public String realmGet$translation() {
        return translation;
    }

    @Override
    public void realmSet$note(String note) {
        this.note = note;
    }

    public String getText() {
        return realmGet$text();
    }

    public String getPronunciation() {
        return realmGet$pronunciation();
    }

    public String getNote() {
        return realmGet$note();
    }

    /**
     * There is no public getter for index; it is reachable only through realmGet$index.
     */
    public boolean getLearned() {
        return realmGet$learned();
    }

    @Override
    public void realmSet$tag(String tag) {
        this.tag = tag;
    }

    @Override
    public String realmGet$text() {
        return text;
    }

    @Override
    public int realmGet$index() {
        return index;
    }

    @Override
    public String realmGet$uuid() {
        return uuid;
    }

    @Override
    public void realmSet$index(int index) {
        this.index = index;
    }

    @Override
    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String realmGet$note() {
        return note;
    }

    @Override
    public void realmSet$text(String text) {
        this.text = text;
    }

    @Override
    public void realmSet$pronunciation(String pronunciation) {
        this.pronunciation = pronunciation;
    }

    @Override
    public void realmSet$translation(String translation) {
        this.translation = translation;
    }

    @Override
    public String realmGet$pronunciation() {
        return pronunciation;
    }

    @Override
    public boolean realmGet$learned() {
        return learned;
    }

    @Override
    public String realmGet$tag() {
        return tag;
    }

    @Override
    public void realmSet$learned(boolean learned) {
        this.learned = learned;
    }
}
