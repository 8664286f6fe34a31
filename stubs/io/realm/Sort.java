package io.realm;

/**
 * Stands in for Realm Java's Sort (the order RealmQuery.sort takes).
 */
public enum Sort {
    ASCENDING,
    DESCENDING
}
