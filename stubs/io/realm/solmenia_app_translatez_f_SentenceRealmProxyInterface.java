package io.realm;

/**
 * Stands in for Realm Java's generated proxy interface of f.Sentence (realmGet$/realmSet$
 * accessors, under the obfuscated names the model overrides).
 */
public interface y0 {
    int E();
    String F();
    int I();
    void J(boolean hidden);
    void K(int startOffset);
    void T(int sortOrder);
    void V(String uuid);
    String W();
    void Z(String text);
    boolean b0();
    void f0(boolean starred);
    int j0();
    void o(int endOffset);
    int o0();
    void p0(int lineIndex);
    String q();
    boolean y();
    void z(String translation);
}
