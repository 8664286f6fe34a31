package solmenia.app.translatez.f;

import io.realm.RealmObject;
import io.realm.annotations.RealmField;
import io.realm.internal.RealmObjectProxy;
import io.realm.u0;

import java.util.Date;
import java.util.UUID;

public class Note extends RealmObject implements u0 {
    @RealmField(name = "createdAt")
    private Date date;
    @RealmField(name = "typeLanguage")
    private String content;
    @RealmField(name = "languageId")
    private String title;
    @RealmField(name = "id")
    private String uuid;

    public Note() {
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy) this).realm$injectObjectContext();

        b(UUID.randomUUID().toString());
        d(new Date());
    }

    public Note(String title, String content) {
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy) this).realm$injectObjectContext();

        b(UUID.randomUUID().toString());
        d(new Date());

        Y(title);
        u(content);
    }

    public String getTitle() {
        return O();
    }

    public String getContent() {
        return U();
    }

    public void setDate(Date date) {
        this.d(date);
    }

    @Override
    public String O() {
        return title;
    }

    @Override
    public String U() {
        return content;
    }

    @Override
    public void Y(String title) {
        this.title = title;
    }

    @Override
    public String a() {
        return uuid;
    }

    @Override
    public void b(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public Date c() {
        return date;
    }

    @Override
    public void d(Date date) {
        this.date = date;
    }

    @Override
    public void u(String content) {
        this.content = content;
    }
}
