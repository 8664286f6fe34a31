package io.realm;

import java.util.Date;

/**
 * Stands in for Realm Java's generated proxy interface of f.Note (realmGet$/realmSet$ accessors,
 * under the obfuscated names the model overrides).
 */
public interface u0 {
    String O();
    String U();
    void Y(String title);
    String a();
    void b(String uuid);
    Date c();
    void d(Date date);
    void u(String content);
}
