package solmenia.app.translatez.utils;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Obtains the analytics instance for the app so that collection starts; the returned object is not
 * kept.
 */
public class AnalyticsInitializer {

    public static void init(Application application) {
        FirebaseAnalytics.getInstance(application);
    }
}
