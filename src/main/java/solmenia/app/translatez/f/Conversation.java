package solmenia.app.translatez.f;

import io.realm.RealmObject;
import io.realm.annotations.RealmField;
import io.realm.a1;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;
import java.util.UUID;

public class Conversation extends RealmObject implements a1 {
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
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy) this).realm$injectObjectContext();

        b(UUID.randomUUID().toString());
        d(new Date());
        pinned = false;
    }

    public Conversation(String label, String tag, Phrase sourcePhrase, Phrase targetPhrase, String note) {
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy) this).realm$injectObjectContext();

        b(UUID.randomUUID().toString());
        d(new Date());
        pinned = false;

        f(label);
        l(tag);
        n(sourcePhrase);
        h(targetPhrase);
        g(note);
    }

    public Phrase getSourcePhrase() {
        return j();
    }

    public String getUuid() {
        return a();
    }

    public String getLabel() {
        return e();
    }

    public Phrase getTargetPhrase() {
        return m();
    }

    public String getTag() {
        return k();
    }

    public boolean getPinned() {
        return pinned;
    }

    public void setPinned(boolean isPinned) {
        pinned = isPinned;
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
        return createdDate;
    }

    @Override
    public void d(Date createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public String e() {
        return label;
    }

    @Override
    public void f(String label) {
        this.label = label;
    }

    @Override
    public void g(String note) {
        this.note = note;
    }

    @Override
    public void h(Phrase targetPhrase) {
        this.targetPhrase = targetPhrase;
    }

    @Override
    public String i() {
        return note;
    }

    @Override
    public Phrase j() {
        return sourcePhrase;
    }

    @Override
    public String k() {
        return tag;
    }

    @Override
    public void l(String tag) {
        this.tag = tag;
    }

    @Override
    public Phrase m() {
        return targetPhrase;
    }

    @Override
    public void n(Phrase sourcePhrase) {
        this.sourcePhrase = sourcePhrase;
    }
}
