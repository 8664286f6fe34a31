package io.realm;

import java.util.Date;

/**
 * Stands in for Realm Java's generated proxy interface of f.Project (realmGet$/realmSet$ accessors,
 * under the obfuscated names the model overrides).
 */
public interface q0 {
    void A(Date modifiedDate);
    void B(RealmList dActionPendingProjects);
    void G(Boolean favorite);
    Date H();
    void N(String title);
    void P(String category);
    void R(String location);
    String X();
    String a();
    void b(String uuid);
    void c0(RealmList dActionProjects);
    Boolean h0();
    void l0(String description);
    String n0();
    String p();
    RealmList q0();
    void r(Date creationDate);
    RealmList r0();
    Boolean s();
    Date t();
    String v();
    void x(Boolean archived);
}
