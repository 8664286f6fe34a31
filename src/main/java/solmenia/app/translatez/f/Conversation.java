/*
 * Realm model for one record holding label, tag and note strings, a source and a target Phrase, a
 * random UUID id, a creation time and a pinned flag. Each persisted field is reached through a
 * realmGet$/realmSet$ pair. The public getters call that pair instead of the field, so on a
 * Realm-managed proxy, which overrides the pair, values come from the stored row. Both
 * constructors inject the proxy's object context first, then assign a fresh id and timestamp.
 */
package solmenia.app.translatez.f;

import io.realm.RealmObject;
import io.realm.annotations.RealmField;
import io.realm.solmenia_app_translatez_f_ConversationRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;
import java.util.UUID;

public class Conversation extends RealmObject implements solmenia_app_translatez_f_ConversationRealmProxyInterface {
    @RealmField(name = "id")
    private String uuid;
    @RealmField(name = "createdAt")
    private Date createdDate;
    @RealmField(name = "originalText")
    private String label;
    @RealmField(name = "translateText")
    private String tag;
    @RealmField(name = "fromLanguage")
    private Phrase sourcePhrase;
    @RealmField(name = "toLanguage")
    private Phrase targetPhrase;
    @RealmField(name = "typeTranslate")
    private String note;
    private boolean pinned;

    public Conversation() {
        // This must run before any realmSet$ call below, so that a proxy instance has its context
        // when those calls reach it. A plain instance skips it.
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy) this).realm$injectObjectContext();

        // A new random UUID string and the current time are assigned on every construction, so
        // each instance starts with its own id.
        realmSet$uuid(UUID.randomUUID().toString());
        realmSet$createdDate(new Date());
        pinned = false;
    }

    /**
     * Applies the same defaults as the no-argument constructor, then stores the five values as
     * given. None of them is checked, so null arguments are kept.
     */
    public Conversation(String label, String tag, Phrase sourcePhrase, Phrase targetPhrase, String note) {
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy) this).realm$injectObjectContext();

        realmSet$uuid(UUID.randomUUID().toString());
        realmSet$createdDate(new Date());
        pinned = false;

        realmSet$label(label);
        realmSet$tag(tag);
        realmSet$sourcePhrase(sourcePhrase);
        realmSet$targetPhrase(targetPhrase);
        realmSet$note(note);
    }

    /**
     * Reads through realmGet$ rather than the field. This is what lets a managed proxy answer from
     * the database.
     */
    public Phrase getSourcePhrase() {
        return realmGet$sourcePhrase();
    }

    public String getUuid() {
        return realmGet$uuid();
    }

    public String getLabel() {
        return realmGet$label();
    }

    public Phrase getTargetPhrase() {
        return realmGet$targetPhrase();
    }

    public String getTag() {
        return realmGet$tag();
    }

    public boolean getPinned() {
        return pinned;
    }

    public void setPinned(boolean isPinned) {
        pinned = isPinned;
    }

    /**
     * Accessor pair required by the Realm proxy interface. On a plain object it only reads or
     * writes the field; on a managed object the proxy's override is used instead.
     */
    @Override
    public String realmGet$uuid() {
        return uuid;
    }

    @Override
    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public Date realmGet$createdDate() {
        return createdDate;
    }

    @Override
    public void realmSet$createdDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public String realmGet$label() {
        return label;
    }

    @Override
    public void realmSet$label(String label) {
        this.label = label;
    }

    @Override
    public void realmSet$note(String note) {
        this.note = note;
    }

    @Override
    public void realmSet$targetPhrase(Phrase targetPhrase) {
        this.targetPhrase = targetPhrase;
    }

    @Override
    public String realmGet$note() {
        return note;
    }

    @Override
    public Phrase realmGet$sourcePhrase() {
        return sourcePhrase;
    }

    @Override
    public String realmGet$tag() {
        return tag;
    }

    @Override
    public void realmSet$tag(String tag) {
        this.tag = tag;
    }

    @Override
    public Phrase realmGet$targetPhrase() {
        return targetPhrase;
    }

    @Override
    public void realmSet$sourcePhrase(Phrase sourcePhrase) {
        this.sourcePhrase = sourcePhrase;
    }
}
