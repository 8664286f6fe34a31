package io.realm.internal;

/**
 * Stands in for Realm Java's RealmObjectProxy (Realm's generated model subclasses); the stand-in
 * store makes none, so the models' instanceof checks are never true.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
