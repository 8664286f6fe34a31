package io.realm;

import solmenia.app.translatez.f.Phrase;

import java.util.Date;

/**
 * Stands in for Realm Java's generated proxy interface of f.Conversation (realmGet$/realmSet$ accessors,
 * as the model overrides them).
 */
public interface solmenia_app_translatez_f_ConversationRealmProxyInterface {
    String realmGet$uuid();
    void realmSet$uuid(String uuid);
    Date realmGet$createdDate();
    void realmSet$createdDate(Date createdDate);
    String realmGet$label();
    void realmSet$label(String label);
    void realmSet$note(String note);
    void realmSet$targetPhrase(Phrase targetPhrase);
    String realmGet$note();
    Phrase realmGet$sourcePhrase();
    String realmGet$tag();
    void realmSet$tag(String tag);
    Phrase realmGet$targetPhrase();
    void realmSet$sourcePhrase(Phrase sourcePhrase);
}
