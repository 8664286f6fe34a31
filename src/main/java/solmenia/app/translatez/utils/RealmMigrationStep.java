package solmenia.app.translatez.utils;

import io.realm.RealmMigration;

/**
 * Migration handed to the data store's configuration (schema version 6, MainApplication.initRealm).
 * Version 6 is the only schema the store has held, so there is nothing to convert.
 */
public class RealmMigrationStep implements RealmMigration {
}
