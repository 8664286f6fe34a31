package io.realm;

import java.util.ArrayList;

/**
 * Stands in for Realm Java's RealmResults, written from RealmDatabase: the stored objects a query
 * found, in its order (a snapshot: deleting them does not shrink it); c() = deleteAllFromRealm.
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    RealmResults(ArrayList<E> objects) {
        super(objects);
    }

    public boolean c() {
        for (E object : this) {
            object.u0();
        }
        return size() > 0;
    }
}
