package solmenia.app.translatez.f;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.u0;

import java.util.Date;
import java.util.UUID;

public class Note extends RealmObject implements u0 {
    private Date date;
    private String content;
    private String title;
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

    public String A0() {
        return O();
    }

    public String B0() {
        return U();
    }

    public void C0(Date date) {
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
