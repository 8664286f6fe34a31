/*
 * Application class holding process-wide state and static helpers that other screens use. onCreate
 * stores the static instance, then loads preferences.json into an in-memory JSONObject, using an
 * empty one if reading fails. It then configures Realm, seeds the language list, starts analytics
 * and registers lifecycle observers. The preference helpers change only that in-memory object;
 * savePreferences writes the whole object back to disk, and dates are kept as "yyyy-MM-dd
 * HH:mm:ss" strings. Every static helper goes through the instance and so works only after
 * onCreate has run.
 */
package solmenia.app.translatez.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.google.api.services.vision.v1.model.BatchAnnotateImagesResponse;
import com.google.firebase.analytics.FirebaseAnalytics;

import e.b.d.a.b.a;

import solmenia.app.translatez.billing.BillingClientLifecycle;
import solmenia.app.translatez.enums.LanguageSide;
import solmenia.app.translatez.f.Note;
import solmenia.app.translatez.f.Phrase;
import solmenia.app.translatez.helper.OfflineTranslator;
import solmenia.app.translatez.helper.RealmDatabase;
import solmenia.app.translatez.translate.StarredFragment;
import solmenia.app.translatez.translate.TranslateFragment;
import solmenia.app.translatez.translate.VoiceFragment;
import solmenia.app.translatez.utils.AnalyticsInitializer;
import solmenia.app.translatez.utils.RealmMigrationStep;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainApplication extends Application implements LifecycleObserver {

    public OfflineTranslator offlineTranslator;
    /**
     * Set true on process ON_STOP by AppLifecycleListener and false again in
     * BaseTranslationActivity.onResume.
     */
    public boolean inBackground;
    public int popupCounter = 0;
    /**
     * Decoded popup image handed from AppPopupActivity to the screen it starts.
     */
    public Bitmap popupBitmap;

    /**
     * Assigned first in onCreate; getInstance and getAppInstance both return it and are null
     * before then.
     */
    private static MainApplication instance;

    /**
     * The in-memory preference store; it is never null after onCreate.
     */
    JSONObject preferences = null;
    public BatchAnnotateImagesResponse visionResponse = null;
    public a cache = null;

    /**
     * Set in onCreate and used by logDebugEvent.
     */
    private static FirebaseAnalytics analytics;

    private StarredFragment starredFragment;
    private TranslateFragment translateFragment;
    private VoiceFragment voiceFragment;

    /**
     * Returns the object stored under KEY_APP_REMOTE_CONFIG. When the key is missing or holds no
     * object, getJSONObject throws; an empty object is then created and stored in memory, so later
     * callers share that same instance.
     */
    public static JSONObject getRemoteConfig() {
        JSONObject config;
        try {
            config = getPreferences().getJSONObject("KEY_APP_REMOTE_CONFIG");
        } catch (Exception exception) {
            config = new JSONObject();
            try {
                getPreferences().put("KEY_APP_REMOTE_CONFIG", config);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return config;
    }

    public static MainApplication getInstance() {
        return instance;
    }

    /**
     * Returns null when the key is missing or its text does not match the pattern; parsing uses
     * the device's default locale and time zone.
     */
    public static Date getDatePreference(String key) {
        Date date;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            date = sdf.parse(MainApplication.getPreferences().getString(key));
        } catch (Exception exception) {
            date = null;
        }

        return date;
    }

    /**
     * An inner class so it can set the outer instance's flag; registered on the process lifecycle,
     * whose ON_STOP comes when the app's last visible activity stops.
     */
    public class AppLifecycleListener implements LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onMoveToBackground() {
            MainApplication.this.inBackground = true;
        }
    }

    public static MainApplication getAppInstance() {
        return instance;
    }

    /**
     * For popupId "p1" this yields the files directory path followed by "/popup_image_p1".
     */
    public static String getPopupImagePath(String popupId) {
        return getInstance().getFilesDir().getAbsolutePath() + "/popup_image_" + popupId;
    }

    public static JSONObject getPreferences() {
        return getInstance().preferences;
    }

    private void initRealm() {
        Realm.init(this);

        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        builder.name("ztranslate.realm");
        // The schema version is tied to RealmMigrationStep, which upgrades stores written with
        // older versions.
        builder.schemaVersion(6);
        builder.migration(new RealmMigrationStep());

        // Directly set default configuration
        Realm.setDefaultConfiguration(builder.build());
    }

    // First start: the store has no languages yet, so load the list shipped in assets; Spanish is the first target.
    private void loadLanguages() {
        // The "auto" entry serves as the marker that the list was already loaded.
        if (RealmDatabase.getInstance().findLanguageByKey("auto") != null) return;
        try {
            JSONArray items = new JSONArray(IOUtils.toString(getAssets().open("languages.json"), Charset.forName("UTF-8")));
            ArrayList<Phrase> languages = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                // Each entry needs all seven keys; one missing key throws and aborts the whole
                // load, so nothing is saved.
                languages.add(new Phrase(item.getString("name"), item.getString("code"), item.getString("direction"),
                        item.getString("speech"), item.getInt("type"), item.getString("tag"), item.getBoolean("offline")));
            }
            RealmDatabase.getInstance().saveLanguages(languages);
            // If "es" were absent, getUuid would throw after the languages were already saved,
            // leaving no recent target.
            RealmDatabase.getInstance().saveRecentLanguage(new Note(RealmDatabase.getInstance().findLanguageByKey("es").getUuid(), LanguageSide.TO.toString()));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * A package counts as installed when getPackageInfo returns; NameNotFoundException means it is
     * not.
     */
    public static boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Routes to logDebugEvent, not to logFirebaseEvent.
     */
    public static void logAnalyticsEvent(String event, float value) {
        logDebugEvent(event, value);
    }

    /**
     * Adds "z_" and cuts the name to 40 characters, the analytics event-name limit. For example, a
     * 45-character event becomes 47 characters and keeps only its first 40.
     */
    public static void logFirebaseEvent(String event, float value) {
        FirebaseAnalytics firebaseAnalytics
                = FirebaseAnalytics.getInstance(MainApplication.getAppInstance().getApplicationContext());

        event = "z_" + event;
        String key = event.substring(0, Math.min(40, event.length()));

        Bundle bundle = new Bundle();
        bundle.putFloat("value", value);
        firebaseAnalytics.logEvent(key, bundle);
    }
    
    /**
     * Adds "zzz_" without shortening; any exception, including analytics not yet set, is printed
     * and swallowed.
     */
    private static void logDebugEvent(String event, float value) {
        try {
            event = "zzz_" + event;
            Bundle bundle = new Bundle();
            bundle.putFloat("value", value);
            analytics.logEvent(event, bundle);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Changes memory only, and savePreferences must follow to persist it; with org.json, a null
     * value removes the key.
     */
    public static void putPreference(String key, Object value) {
        try {
            getPreferences().put(key, value);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns false if formatting or storing fails; like putPreference, the change stays in memory
     * until savePreferences.
     */
    public static boolean putDatePreference(Date date, String key) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateString = sdf.format(date);
            getPreferences().put(key, dateString);
        } catch (Exception exception) {
            return false;
        }
        return true;
    }

    /**
     * Rewrites the whole file from the current in-memory object; on failure only the exception
     * message is logged.
     */
    public static void savePreferences() {
        try {
            FileUtils.writeStringToFile(new File(getInstance().getPreferencesPath()), getPreferences().toString());
        } catch (Exception exception) {
            if (exception.getMessage() != null)
                Log.d("", exception.getMessage());
        }
    }

    public void setStarredFragment(StarredFragment starredFragment) {
        this.starredFragment = starredFragment;
    }

    public TranslateFragment getTranslateFragment() {
        return translateFragment;
    }

    public void setTranslateFragment(TranslateFragment translateFragment) {
        this.translateFragment = translateFragment;

    }

    public VoiceFragment getVoiceFragment() {
        return voiceFragment;
    }

    public void setVoiceFragment(VoiceFragment voiceFragment) {
        this.voiceFragment = voiceFragment;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        try {
            // MultiDex must be installed here, before onCreate, so classes in secondary dex files
            // can load.
            MultiDex.install(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BillingClientLifecycle getBillingLifecycle() {
        // getOrCreate returns one shared instance for the application, which onCreate also
        // registers as a lifecycle observer.
        return BillingClientLifecycle.Companion.getOrCreate(MainApplication.this);

    }

    public StarredFragment getStarredFragment() {
        return starredFragment;
    }

    public String getPreferencesPath() {
        return getFilesDir().getAbsolutePath() + "/preferences.json";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first, because the static helpers used below, such as getPreferences, go
        // through the instance.
        instance = this;
        analytics = FirebaseAnalytics.getInstance(this);

        try {
            preferences = new JSONObject(
                    FileUtils.readFileToString(new File(this.getPreferencesPath()), Charset.forName("UTF-8")));
        } catch (Exception exception) {
            preferences = new JSONObject();
        }

        offlineTranslator = OfflineTranslator.getInstance();

        // Realm must be configured before loadLanguages queries and writes through RealmDatabase.
        initRealm();
        loadLanguages();
        AnalyticsInitializer.init(this);

        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleListener());
        ProcessLifecycleOwner.get().getLifecycle().addObserver(getBillingLifecycle());
    }

    @Override
    public void onTerminate() {
        // Closes a default Realm instance when the application is torn down.
        Realm.getDefaultInstance().close();
        super.onTerminate();
    }
}
