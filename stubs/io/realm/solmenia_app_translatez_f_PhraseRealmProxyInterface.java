package io.realm;

/**
 * Stands in for Realm Java's generated proxy interface of f.Phrase (realmGet$/realmSet$ accessors,
 * under the obfuscated names the model overrides).
 */
public interface s0 {
    String C();
    void D(String note);
    void L(String tag);
    String M();
    int Q();
    String a();
    void a0(int index);
    void b(String uuid);
    String d0();
    void e0(String text);
    void g0(String pronunciation);
    void i0(String translation);
    String k0();
    boolean s0();
    String t0();
    void w(boolean learned);
}
