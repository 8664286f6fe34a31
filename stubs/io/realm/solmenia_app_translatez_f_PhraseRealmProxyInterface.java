package io.realm;

/**
 * Stands in for Realm Java's generated proxy interface of f.Phrase (realmGet$/realmSet$ accessors,
 * as the model overrides them).
 */
public interface solmenia_app_translatez_f_PhraseRealmProxyInterface {
    String realmGet$translation();
    void realmSet$note(String note);
    void realmSet$tag(String tag);
    String realmGet$text();
    int realmGet$index();
    String realmGet$uuid();
    void realmSet$index(int index);
    void realmSet$uuid(String uuid);
    String realmGet$note();
    void realmSet$text(String text);
    void realmSet$pronunciation(String pronunciation);
    void realmSet$translation(String translation);
    String realmGet$pronunciation();
    boolean realmGet$learned();
    String realmGet$tag();
    void realmSet$learned(boolean learned);
}
