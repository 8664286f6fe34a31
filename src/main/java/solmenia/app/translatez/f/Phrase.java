package solmenia.app.translatez.f;

import io.realm.RealmObject;
import io.realm.annotations.RealmField;
import io.realm.internal.RealmObjectProxy;
import io.realm.s0;

import java.util.UUID;

public class Phrase extends RealmObject implements s0 {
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
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy) this).realm$injectObjectContext();

        b(UUID.randomUUID().toString());
    }

    public Phrase(String text, String translation, String pronunciation, String note, int index, String tag, boolean learned) {
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy) this).realm$injectObjectContext();

        b(UUID.randomUUID().toString());

        e0(text);
        i0(translation);
        g0(pronunciation);
        D(note);
        a0(index);
        L(tag);
        w(learned);
    }

    public String getTag() {
        return t0();
    }

    public String getUuid() {
        return a();
    }

    public String getTranslation() {
        return C();
    }

    @Override
    public String C() {
        return translation;
    }

    @Override
    public void D(String note) {
        this.note = note;
    }

    public String getText() {
        return M();
    }

    public String getPronunciation() {
        return k0();
    }

    public String getNote() {
        return d0();
    }

    public boolean getLearned() {
        return s0();
    }

    @Override
    public void L(String tag) {
        this.tag = tag;
    }

    @Override
    public String M() {
        return text;
    }

    @Override
    public int Q() {
        return index;
    }

    @Override
    public String a() {
        return uuid;
    }

    @Override
    public void a0(int index) {
        this.index = index;
    }

    @Override
    public void b(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String d0() {
        return note;
    }

    @Override
    public void e0(String text) {
        this.text = text;
    }

    @Override
    public void g0(String pronunciation) {
        this.pronunciation = pronunciation;
    }

    @Override
    public void i0(String translation) {
        this.translation = translation;
    }

    @Override
    public String k0() {
        return pronunciation;
    }

    @Override
    public boolean s0() {
        return learned;
    }

    @Override
    public String t0() {
        return tag;
    }

    @Override
    public void w(boolean learned) {
        this.learned = learned;
    }
}
