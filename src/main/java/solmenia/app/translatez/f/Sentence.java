package solmenia.app.translatez.f;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.y0;

public class Sentence extends RealmObject implements y0 {
    private String uuid;
    private String text;
    private String translation;
    private int startOffset;
    private int endOffset;
    private int lineIndex;
    private int sortOrder;
    private boolean starred;
    private boolean hidden;

    public Sentence() {
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy) this).realm$injectObjectContext();
    }

    public Sentence(Sentence other) {
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy) this).realm$injectObjectContext();

        V(other.getUuid());
        Z(other.getText());
        z(other.getTranslation());
        K(other.getStartOffset());
        o(other.getEndOffset());
        p0(other.getLineIndex());
        T(other.getSortOrder());
        f0(other.getStarred());
        J(other.getHidden());
    }

    public Sentence(String uuid, String text, String translation, int startOffset, int endOffset, int lineIndex, int sortOrder, boolean isStarred, boolean isHidden) {
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy) this).realm$injectObjectContext();

        V(uuid);
        Z(text);
        z(translation);
        K(startOffset);
        o(endOffset);
        p0(lineIndex);
        T(sortOrder);
        f0(isStarred);
        J(isHidden);
    }

    public int getLineIndex() {
        return I();
    }

    public int getSortOrder() {
        return j0();
    }

    public int getStartOffset() {
        return o0();
    }

    public int getEndOffset() {
        return E();
    }

    @Override
    public int E() {
        return endOffset;
    }

    public String getTranslation() {
        return q();
    }

    @Override
    public String F() {
        return uuid;
    }

    public String getUuid() {
        return F();
    }

    public String getText() {
        return W();
    }

    public boolean getHidden() {
        return b0();
    }

    @Override
    public int I() {
        return lineIndex;
    }

    public boolean getStarred() {
        return y();
    }

    @Override
    public void J(boolean hideFromUserInterface) {
        hidden = hideFromUserInterface;
    }

    @Override
    public void K(int affectedCharactersAtEnd) {
        startOffset = affectedCharactersAtEnd;
    }

    @Override
    public void T(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public void V(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String W() {
        return text;
    }

    @Override
    public void Z(String text) {
        this.text = text;
    }

    @Override
    public boolean b0() {
        return hidden;
    }

    @Override
    public void f0(boolean isStarred) {
        starred = isStarred;
    }

    @Override
    public int j0() {
        return sortOrder;
    }

    @Override
    public void o(int affectedCharactersAtBeginning) {
        endOffset = affectedCharactersAtBeginning;
    }

    @Override
    public int o0() {
        return startOffset;
    }

    @Override
    public void p0(int lineIndex) {
        this.lineIndex = lineIndex;
    }

    @Override
    public String q() {
        return translation;
    }

    @Override
    public boolean y() {
        return starred;
    }

    @Override
    public void z(String translation) {
        this.translation = translation;
    }
}
