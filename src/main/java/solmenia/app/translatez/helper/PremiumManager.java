package solmenia.app.translatez.helper;

import solmenia.app.translatez.application.MainApplication;

/**
 * Lazily created singleton over the "is-premium" preference. isPremium reads it on every call and
 * defaults to false; setPremium writes and saves at once, so nothing is cached here.
 */
public class PremiumManager {

    private static PremiumManager instance;

    public static synchronized PremiumManager getInstance() {
        if (instance == null) {
            instance = new PremiumManager();
        }
        return instance;
    }

    public boolean isPremium() {
        return MainApplication.getPreferences().optBoolean("is-premium", false);
    }

    public void setPremium(boolean premium) {
        MainApplication.putPreference("is-premium", premium);
        MainApplication.savePreferences();
    }
}
