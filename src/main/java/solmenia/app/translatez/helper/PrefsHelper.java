package solmenia.app.translatez.helper;

import solmenia.app.translatez.application.MainApplication;

/**
 * Reads and writes two settings in the app preferences: the selected tab index, 0 when unset, and
 * the auto-play flag, false when unset. Each setter saves at once.
 */
public class PrefsHelper {

    public static int getSelectedTab() {
        return MainApplication.getPreferences().optInt("selected-tab", 0);
    }

    public static void saveSelectedTab(int tab) {
        MainApplication.putPreference("selected-tab", tab);
        MainApplication.savePreferences();
    }

    public static boolean isAutoPlayEnabled() {
        return MainApplication.getPreferences().optBoolean("auto-play", false);
    }

    public static void setAutoPlay(boolean autoPlay) {
        MainApplication.putPreference("auto-play", autoPlay);
        MainApplication.savePreferences();
    }
}
