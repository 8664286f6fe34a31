package io.realm;

/**
 * Stands in for Realm Java's RealmMigration, written from utils.RealmMigrationStep: the
 * configuration takes one; the stand-in store has a single schema and never migrates.
 */
public interface RealmMigration {
}
