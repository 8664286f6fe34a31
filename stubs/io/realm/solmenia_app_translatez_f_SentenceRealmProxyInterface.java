package io.realm;

/**
 * Stands in for Realm Java's generated proxy interface of f.Sentence (realmGet$/realmSet$
 * accessors, as the model overrides them).
 */
public interface solmenia_app_translatez_f_SentenceRealmProxyInterface {
    int realmGet$endOffset();
    String realmGet$uuid();
    int realmGet$lineIndex();
    void realmSet$hidden(boolean hidden);
    void realmSet$startOffset(int startOffset);
    void realmSet$sortOrder(int sortOrder);
    void realmSet$uuid(String uuid);
    String realmGet$text();
    void realmSet$text(String text);
    boolean realmGet$hidden();
    void realmSet$starred(boolean starred);
    int realmGet$sortOrder();
    void realmSet$endOffset(int endOffset);
    int realmGet$startOffset();
    void realmSet$lineIndex(int lineIndex);
    String realmGet$translation();
    boolean realmGet$starred();
    void realmSet$translation(String translation);
}
