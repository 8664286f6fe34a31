package io.realm;

import java.util.Date;

/**
 * Stands in for Realm Java's generated proxy interface of f.Note (realmGet$/realmSet$ accessors,
 * as the model overrides them).
 */
public interface solmenia_app_translatez_f_NoteRealmProxyInterface {
    String realmGet$title();
    String realmGet$content();
    void realmSet$title(String title);
    String realmGet$uuid();
    void realmSet$uuid(String uuid);
    Date realmGet$date();
    void realmSet$date(Date date);
    void realmSet$content(String content);
}
