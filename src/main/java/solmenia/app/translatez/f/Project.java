/*
 * Realm model for a project holding two lists of Sentence, one reached through getSentences and
 * one through getPendingSentences, together with a title, description, category, location, three
 * Boolean flags and two dates, keyed by a random UUID. Most getters and setters delegate to
 * realmGet$/realmSet$, so on a managed proxy they read and write the stored row. Several columns
 * are renamed: archived is stored as isStarred, favorite as isHistory, creationDate as detectedAt
 * and modifiedDate as starredAt. New instances start with favorite true and archived false.
 */
package solmenia.app.translatez.f;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.RealmField;
import io.realm.internal.RealmObjectProxy;
import io.realm.solmenia_app_translatez_f_ProjectRealmProxyInterface;

import java.util.Date;
import java.util.UUID;

public class Project extends RealmObject implements solmenia_app_translatez_f_ProjectRealmProxyInterface {
    /**
     * The flags are boxed Boolean, so a value set or loaded as null is returned as null. Code that
     * unboxes it, for example if (getFavorite()), throws a NullPointerException in that case.
     */
    @RealmField(name = "isStarred")
    private Boolean archived;
    private String category;
    /**
     * The two Sentence lists are independent. The constructor with arguments fills the first and
     * sets the second to null.
     */
    private RealmList<Sentence> dActionProjects;
    private RealmList<Sentence> dActionPendingProjects;
    private String description;
    @RealmField(name = "isHistory")
    private Boolean favorite;
    private String location;
    private String title;
    private Boolean deleted;
    @RealmField(name = "detectedAt")
    private Date creationDate;
    @RealmField(name = "starredAt")
    private Date modifiedDate;
    @RealmField(name = "id")
    private String uuid;

    public Project() {
        // Sets only the id and the three flags. creationDate, modifiedDate, title, description,
        // category, location and both lists stay null.
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy) this).realm$injectObjectContext();

        realmSet$uuid(UUID.randomUUID().toString());
        realmSet$favorite(true);
        realmSet$archived(false);
        deleted = false;
    }

    /**
     * The last argument is stored as location. creationDate is set to now, the pending list is set
     * to null, and modifiedDate stays unset.
     */
    public Project(String title, String description, String category, RealmList<Sentence> dActionProjects, String videoLocation) {
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy) this).realm$injectObjectContext();

        realmSet$uuid(UUID.randomUUID().toString());
        realmSet$favorite(true);
        realmSet$archived(false);
        deleted = false;

        realmSet$title(title);
        realmSet$description(description);
        realmSet$category(category);
        realmSet$dActionProjects(dActionProjects);
        realmSet$dActionPendingProjects(null);
        realmSet$location(videoLocation);
        realmSet$creationDate(new Date());
    }

    @Override
    public void realmSet$modifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public Date getCreationDate() {
        return realmGet$creationDate();
    }

    /**
     * The raw RealmList parameter matches the proxy interface, and setPendingSentences passes its
     * typed list through it.
     */
    @Override
    public void realmSet$dActionPendingProjects(RealmList dActionPendingProjects) {
        this.dActionPendingProjects = dActionPendingProjects;
    }

    /**
     * Null for a project built by either constructor until setPendingSentences assigns a list.
     */
    public RealmList<Sentence> getPendingSentences() {
        return realmGet$dActionPendingProjects();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public Boolean getFavorite() {
        return realmGet$favorite();
    }

    public String getUuid() {
        return realmGet$uuid();
    }

    public String getCategory() {
        return realmGet$category();
    }

    @Override
    public void realmSet$favorite(Boolean favorite) {
        this.favorite = favorite;
    }

    public Date getModifiedDate() {
        return realmGet$modifiedDate();
    }

    @Override
    public Date realmGet$modifiedDate() {
        return modifiedDate;
    }

    public String getLocation() {
        return realmGet$location();
    }

    /**
     * Returns whatever list realmGet$dActionProjects gives. That is the constructor's argument on
     * a plain object, or Realm's list on a managed one.
     */
    public RealmList<Sentence> getSentences() {
        return realmGet$dActionProjects();
    }

    public String getDescription() {
        return realmGet$description();
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public Boolean getArchived() {
        return realmGet$archived();
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    public void setPendingSentences(RealmList<Sentence> dActionPendingProjects) {
        this.realmSet$dActionPendingProjects(dActionPendingProjects);
    }

    /**
     * Delegates to realmSet$ so that a managed project is updated in its row. As with every setter
     * here, changing a managed object needs an open write transaction.
     */
    public void setFavorite(Boolean favorite) {
        this.realmSet$favorite(favorite);
    }

    @Override
    public void realmSet$category(String category) {
        this.category = category;
    }

    public void setArchived(Boolean archived) {
        this.realmSet$archived(archived);
    }

    /**
     * The only place modifiedDate is assigned, since neither constructor touches it.
     */
    public void setModifiedDate(Date modifiedDate) {
        this.realmSet$modifiedDate(modifiedDate);
    }

    @Override
    public void realmSet$location(String location) {
        this.location = location;
    }

    /**
     * Replaces the first list through realmSet$dActionProjects. The pending list is left
     * unchanged.
     */
    public void setSentences(RealmList<Sentence> dActionProjects) {
        this.realmSet$dActionProjects(dActionProjects);
    }

    @Override
    public String realmGet$location() {
        return location;
    }

    @Override
    public String realmGet$uuid() {
        return uuid;
    }

    @Override
    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public void realmSet$dActionProjects(RealmList dActionProjects) {
        this.dActionProjects = dActionProjects;
    }

    @Override
    public Boolean realmGet$archived() {
        return archived;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public RealmList realmGet$dActionProjects() {
        return dActionProjects;
    }

    @Override
    public void realmSet$creationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    @Override
    public RealmList realmGet$dActionPendingProjects() {
        return dActionPendingProjects;
    }

    @Override
    public Boolean realmGet$favorite() {
        return favorite;
    }

    @Override
    public Date realmGet$creationDate() {
        return creationDate;
    }

    @Override
    public String realmGet$category() {
        return category;
    }

    @Override
    public void realmSet$archived(Boolean archived) {
        this.archived = archived;
    }
}
