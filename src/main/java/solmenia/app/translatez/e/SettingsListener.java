/*
 * Listener for edit-menu state, for entering edit mode and for returning a translation by id.
 */
package solmenia.app.translatez.e;

public interface SettingsListener {
    void updateEditMenu(boolean hasItems, boolean fromHistory);

    void startEditMode();

    void returnTranslation(String id, boolean fromHistory);
}
