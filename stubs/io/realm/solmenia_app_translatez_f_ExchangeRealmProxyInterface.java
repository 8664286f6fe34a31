package io.realm;

import solmenia.app.translatez.f.Phrase;

import java.util.Date;

/**
 * Stands in for Realm Java's generated proxy interface of f.Exchange (realmGet$/realmSet$ accessors,
 * under the obfuscated names the model overrides).
 */
public interface w0 {
    String a();
    void b(String uuid);
    Date c();
    void d(Date createdDate);
    String e();
    void f(String label);
    void g(String note);
    void h(Phrase targetPhrase);
    String i();
    Phrase j();
    String k();
    void l(String tag);
    Phrase m();
    void n(Phrase sourcePhrase);
}
