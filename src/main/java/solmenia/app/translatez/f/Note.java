/*
 * Realm model pairing a title and a content string with a random UUID id and a timestamp. They are
 * stored under the columns languageId, typeLanguage, id and createdAt. The getters and setDate go
 * through realmGet$/realmSet$, so a managed proxy reads and writes its row.
 */
package solmenia.app.translatez.f;

import io.realm.RealmObject;
import io.realm.annotations.RealmField;
import io.realm.internal.RealmObjectProxy;
import io.realm.solmenia_app_translatez_f_NoteRealmProxyInterface;

import java.util.Date;
import java.util.UUID;

public class Note extends RealmObject implements solmenia_app_translatez_f_NoteRealmProxyInterface {
    @RealmField(name = "createdAt")
    private Date date;
    @RealmField(name = "typeLanguage")
    private String content;
    @RealmField(name = "languageId")
    private String title;
    @RealmField(name = "id")
    private String uuid;

    public Note() {
        // Context injection runs first so that the realmSet$ calls work on a proxy. The id is then
        // a fresh random UUID and the date is the construction time.
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy) this).realm$injectObjectContext();

        realmSet$uuid(UUID.randomUUID().toString());
        realmSet$date(new Date());
    }

    /**
     * Title comes before content. Swapping the arguments would store each value under the other's
     * column.
     */
    public Note(String title, String content) {
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy) this).realm$injectObjectContext();

        realmSet$uuid(UUID.randomUUID().toString());
        realmSet$date(new Date());

        realmSet$title(title);
        realmSet$content(content);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String getContent() {
        return realmGet$content();
    }

    /**
     * Writes through realmSet$date so that a managed instance updates its row. For a managed
     * object, Realm requires an open write transaction.
     */
    public void setDate(Date date) {
        this.realmSet$date(date);
    }

    /**
     * Realm proxy interface accessors: plain field reads and writes here, overridden by the proxy
     * on managed instances.
     */
    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public String realmGet$uuid() {
        return uuid;
    }

    @Override
    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public Date realmGet$date() {
        return date;
    }

    @Override
    public void realmSet$date(Date date) {
        this.date = date;
    }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }
}
