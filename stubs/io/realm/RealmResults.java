package io.realm;

import java.util.ArrayList;

/**
 * Stands in for Realm Java's RealmResults, written from RealmDatabase: the stored objects a query
 * found, in its order (a snapshot: deleting them does not shrink it).
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    RealmResults(ArrayList<E> objects) {
        super(objects);
    }

    public boolean deleteAllFromRealm() {
        for (E object : this) {
            object.deleteFromRealm();
        }
        return size() > 0;
    }
}
