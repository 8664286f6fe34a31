/*
 * Realm model for a text and its translation, with a uuid, start and end offsets, a line index, a
 * sort order, and starred and hidden flags. Unlike the other models it declares no @RealmField
 * names and generates no id; the uuid is whatever the caller passes or copies. Public getters read
 * through realmGet$, so a managed proxy returns stored values. Project keeps instances in two
 * lists, and TextLayoutCollection orders them by the length of getText().
 */
package solmenia.app.translatez.f;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.solmenia_app_translatez_f_SentenceRealmProxyInterface;

public class Sentence extends RealmObject implements solmenia_app_translatez_f_SentenceRealmProxyInterface {
    private String uuid;
    private String text;
    private String translation;
    private int startOffset;
    private int endOffset;
    private int lineIndex;
    private int sortOrder;
    private boolean starred;
    private boolean hidden;

    /**
     * Sets nothing after context injection, so uuid, text and translation start null and the
     * numbers start at 0. Text must be set before the instance goes into a TextLayoutCollection,
     * which calls getText().length().
     */
    public Sentence() {
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy) this).realm$injectObjectContext();
    }

    /**
     * Copies every field from other through its public getters, which read via realmGet$, so a
     * managed Sentence can be copied into a new plain one. The copy keeps the same uuid, so the
     * two cannot be told apart by id, and a null other throws.
     */
    public Sentence(Sentence other) {
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy) this).realm$injectObjectContext();

        realmSet$uuid(other.getUuid());
        realmSet$text(other.getText());
        realmSet$translation(other.getTranslation());
        realmSet$startOffset(other.getStartOffset());
        realmSet$endOffset(other.getEndOffset());
        realmSet$lineIndex(other.getLineIndex());
        realmSet$sortOrder(other.getSortOrder());
        realmSet$starred(other.getStarred());
        realmSet$hidden(other.getHidden());
    }

    /**
     * Stores all nine values as given, in parameter order. isStarred and isHidden become starred
     * and hidden.
     */
    public Sentence(String uuid, String text, String translation, int startOffset, int endOffset, int lineIndex, int sortOrder, boolean isStarred, boolean isHidden) {
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy) this).realm$injectObjectContext();

        realmSet$uuid(uuid);
        realmSet$text(text);
        realmSet$translation(translation);
        realmSet$startOffset(startOffset);
        realmSet$endOffset(endOffset);
        realmSet$lineIndex(lineIndex);
        realmSet$sortOrder(sortOrder);
        realmSet$starred(isStarred);
        realmSet$hidden(isHidden);
    }

    /**
     * Each getter goes through its realmGet$ method, so for a managed proxy the value comes from
     * the row and not from the Java field.
     */
    public int getLineIndex() {
        return realmGet$lineIndex();
    }

    public int getSortOrder() {
        return realmGet$sortOrder();
    }

    public int getStartOffset() {
        return realmGet$startOffset();
    }

    public int getEndOffset() {
        return realmGet$endOffset();
    }

    @Override
    public int realmGet$endOffset() {
        return endOffset;
    }

    public String getTranslation() {
        return realmGet$translation();
    }

    @Override
    public String realmGet$uuid() {
        return uuid;
    }

    public String getUuid() {
        return realmGet$uuid();
    }

    public String getText() {
        return realmGet$text();
    }

    public boolean getHidden() {
        return realmGet$hidden();
    }

    @Override
    public int realmGet$lineIndex() {
        return lineIndex;
    }

    public boolean getStarred() {
        return realmGet$starred();
    }

    /**
     * Overrides for the proxy interface. Plain instances read and write the fields, and managed
     * proxies replace these bodies.
     */
    @Override
    public void realmSet$hidden(boolean hideFromUserInterface) {
        hidden = hideFromUserInterface;
    }

    /**
     * This writes startOffset, and realmSet$endOffset writes endOffset, whatever their parameters
     * are called.
     */
    @Override
    public void realmSet$startOffset(int affectedCharactersAtEnd) {
        startOffset = affectedCharactersAtEnd;
    }

    @Override
    public void realmSet$sortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String realmGet$text() {
        return text;
    }

    @Override
    public void realmSet$text(String text) {
        this.text = text;
    }

    @Override
    public boolean realmGet$hidden() {
        return hidden;
    }

    @Override
    public void realmSet$starred(boolean isStarred) {
        starred = isStarred;
    }

    @Override
    public int realmGet$sortOrder() {
        return sortOrder;
    }

    @Override
    public void realmSet$endOffset(int affectedCharactersAtBeginning) {
        endOffset = affectedCharactersAtBeginning;
    }

    @Override
    public int realmGet$startOffset() {
        return startOffset;
    }

    @Override
    public void realmSet$lineIndex(int lineIndex) {
        this.lineIndex = lineIndex;
    }

    @Override
    public String realmGet$translation() {
        return translation;
    }

    @Override
    public boolean realmGet$starred() {
        return starred;
    }

    @Override
    public void realmSet$translation(String translation) {
        this.translation = translation;
    }
}
