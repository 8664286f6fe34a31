package io.realm;

import java.io.Serializable;

/**
 * Stands in for Realm Java's RealmObject, the base of the f/ models: deleteFromRealm removes a
 * stored object from the store. Serializable so the store can be written and copied.
 */
public abstract class RealmObject implements Serializable {

    public void deleteFromRealm() {
        Realm.objects(getClass()).remove(this);
    }
}
