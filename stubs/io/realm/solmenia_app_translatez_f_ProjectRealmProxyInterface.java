/*
 * Only abstract accessor signatures are declared here, so any implementing class must supply every
 * getter and setter body.
 */
package io.realm;

import java.util.Date;

/**
 * Stands in for Realm Java's generated proxy interface of f.Project (realmGet$/realmSet$ accessors,
 * as the model overrides them).
 */
public interface solmenia_app_translatez_f_ProjectRealmProxyInterface {
    void realmSet$modifiedDate(Date modifiedDate);
    void realmSet$dActionPendingProjects(RealmList dActionPendingProjects);
    void realmSet$favorite(Boolean favorite);
    Date realmGet$modifiedDate();
    void realmSet$title(String title);
    void realmSet$category(String category);
    void realmSet$location(String location);
    String realmGet$location();
    String realmGet$uuid();
    void realmSet$uuid(String uuid);
    void realmSet$dActionProjects(RealmList dActionProjects);
    Boolean realmGet$archived();
    void realmSet$description(String description);
    String realmGet$title();
    String realmGet$description();
    RealmList realmGet$dActionProjects();
    void realmSet$creationDate(Date creationDate);
    RealmList realmGet$dActionPendingProjects();
    Boolean realmGet$favorite();
    Date realmGet$creationDate();
    String realmGet$category();
    void realmSet$archived(Boolean archived);
}
