package solmenia.app.translatez.f;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.RealmField;
import io.realm.internal.RealmObjectProxy;
import io.realm.q0;

import java.util.Date;
import java.util.UUID;

public class Project extends RealmObject implements q0 {
    @RealmField(name = "isStarred")
    private Boolean archived;
    private String category;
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
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy) this).realm$injectObjectContext();

        b(UUID.randomUUID().toString());
        G(true);
        x(false);
        deleted = false;
    }

    public Project(String title, String description, String category, RealmList<Sentence> dActionProjects, String videoLocation) {
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy) this).realm$injectObjectContext();

        b(UUID.randomUUID().toString());
        G(true);
        x(false);
        deleted = false;

        N(title);
        l0(description);
        P(category);
        c0(dActionProjects);
        B(null);
        R(videoLocation);
        r(new Date());
    }

    @Override
    public void A(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public Date getCreationDate() {
        return t();
    }

    @Override
    public void B(RealmList dActionPendingProjects) {
        this.dActionPendingProjects = dActionPendingProjects;
    }

    public RealmList<Sentence> getPendingSentences() {
        return r0();
    }

    public String getTitle() {
        return n0();
    }

    public Boolean getFavorite() {
        return s();
    }

    public String getUuid() {
        return a();
    }

    public String getCategory() {
        return v();
    }

    @Override
    public void G(Boolean favorite) {
        this.favorite = favorite;
    }

    public Date getModifiedDate() {
        return H();
    }

    @Override
    public Date H() {
        return modifiedDate;
    }

    public String getLocation() {
        return X();
    }

    public RealmList<Sentence> getSentences() {
        return q0();
    }

    public String getDescription() {
        return p();
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public Boolean getArchived() {
        return h0();
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    @Override
    public void N(String title) {
        this.title = title;
    }

    public void setPendingSentences(RealmList<Sentence> dActionPendingProjects) {
        this.B(dActionPendingProjects);
    }

    public void setFavorite(Boolean favorite) {
        this.G(favorite);
    }

    @Override
    public void P(String category) {
        this.category = category;
    }

    public void setArchived(Boolean archived) {
        this.x(archived);
    }

    public void setModifiedDate(Date modifiedDate) {
        this.A(modifiedDate);
    }

    @Override
    public void R(String location) {
        this.location = location;
    }

    public void setSentences(RealmList<Sentence> dActionProjects) {
        this.c0(dActionProjects);
    }

    @Override
    public String X() {
        return location;
    }

    @Override
    public String a() {
        return uuid;
    }

    @Override
    public void b(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public void c0(RealmList dActionProjects) {
        this.dActionProjects = dActionProjects;
    }

    @Override
    public Boolean h0() {
        return archived;
    }

    @Override
    public void l0(String description) {
        this.description = description;
    }

    @Override
    public String n0() {
        return title;
    }

    @Override
    public String p() {
        return description;
    }

    @Override
    public RealmList q0() {
        return dActionProjects;
    }

    @Override
    public void r(Date creationDate) {
        this.creationDate = creationDate;
    }

    @Override
    public RealmList r0() {
        return dActionPendingProjects;
    }

    @Override
    public Boolean s() {
        return favorite;
    }

    @Override
    public Date t() {
        return creationDate;
    }

    @Override
    public String v() {
        return category;
    }

    @Override
    public void x(Boolean archived) {
        this.archived = archived;
    }
}
