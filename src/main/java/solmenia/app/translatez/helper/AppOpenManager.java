/*
 * Wires together activity tracking, foreground events from the process lifecycle and ad loading.
 * The constructor registers for activity callbacks, which record the most recently started
 * activity, and for process ON_START, which tries to show the ad. It then starts the first load. A
 * loaded ad is shown once; on dismissal it is dropped and a fresh load begins.
 */
package solmenia.app.translatez.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import solmenia.app.translatez.R;
import solmenia.app.translatez.application.MainApplication;

/**
 * Shows an app-open ad when the app comes back from the background, except for premium users.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private final MainApplication application;
    /**
     * Null until a load succeeds and null again after the shown ad is dismissed; only the success
     * callback stores it.
     */
    private AppOpenAd appOpenAd;
    /**
     * The ad must be shown over an activity; this is the most recently started one, or null once
     * it is destroyed.
     */
    private Activity currentActivity;

    public AppOpenManager(MainApplication application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        // The process lifecycle sends ON_START when the app's first activity starts, not on every
        // screen change, so moving between screens inside the app shows no ad.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        loadAd();
    }

    private void loadAd() {
        AppOpenAd.load(application, application.getString(R.string.AD_APP_OPEN), new AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }
                });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        // inBackground is set when the app stops and cleared when a screen resumes, so the first
        // start shows no ad.
        if (!application.inBackground || appOpenAd == null || currentActivity == null
                || PremiumManager.getInstance().isPremium()) {
            return;
        }
        // Set right before each show, so dismissal clears this ad and starts loading the next one,
        // and one ad object is never shown twice.
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                appOpenAd = null;
                loadAd();
            }
        });
        appOpenAd.show(currentActivity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the tracked one, so destroying an older
        // screen after a newer one started keeps the newer reference.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
