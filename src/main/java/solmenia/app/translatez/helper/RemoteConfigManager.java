/*
 * Loads Firebase Remote Config with in-app XML defaults and keeps two flags from it in fields that
 * callers read. The flags keep their field defaults until a fetchConfig call completes; then both
 * are read again from the active config.
 */
package solmenia.app.translatez.helper;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import solmenia.app.translatez.R;

public class RemoteConfigManager
{
    private static RemoteConfigManager instance;
    private FirebaseRemoteConfig remoteConfig;

    /**
     * Defaults that hold before any fetch completes: subscribing stays enabled and the free
     * translate API comes first.
     */
    private boolean disableSubscribe = false;
    private boolean freeTranslateApiFirst = true;

    private RemoteConfigManager() {

        if (remoteConfig == null) {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
            // Fetches within ten minutes of the last successful one are served from the cache.
            builder.setMinimumFetchIntervalInSeconds(600L);

            remoteConfig.setConfigSettingsAsync(builder.build());
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        }
    }

    public static synchronized RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    /**
     * Runs on completion whether the fetch succeeded or failed; on failure, getBoolean falls back
     * to the last activated values or the XML defaults.
     */
    private void updateConfigValues(Task task) {
        disableSubscribe = remoteConfig.getBoolean("translatez_android_disable_subscribe");
        freeTranslateApiFirst = remoteConfig.getBoolean("translatez_android_free_translate_api_first");
    }

    public void fetchConfig() {
        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> updateConfigValues(task));
    }

    public boolean isSubscribeDisabled() {
        return disableSubscribe;
    }

    public boolean isFreeTranslateApiFirst() {
        return freeTranslateApiFirst;
    }
}
