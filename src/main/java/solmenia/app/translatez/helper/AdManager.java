/*
 * Serves ads from the Google Mobile Ads SDK and paces full-screen ads across the app. init must
 * run before getInstance returns anything but null; it sets the test devices, then builds the
 * single instance, whose constructor starts loading one interstitial and one native ad. Loaded ads
 * sit in fields that callers read through getNativeAd or use up through showInterstitialAd, which
 * requests a new interstitial after each dismissal. Timestamps and counters shared by canShowAd,
 * shouldShowFullAds and shouldShowNativeAd decide when the next ad may appear, and callers feed
 * the action counter through addActionCount.
 */
package solmenia.app.translatez.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;

import solmenia.app.translatez.R;
import solmenia.app.translatez.activity.BaseActivity;
import solmenia.app.translatez.activity.UpgradeCloseListener;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.e.SimpleCallback;

import java.util.Arrays;
import java.util.List;

public class AdManager
{
    /**
     * Context used for every interstitial and native ad load; it is the one passed to the first
     * init call.
     */
    private Context context;
    /**
     * Created on the first getBannerAdView call, and that same view is handed back to every later
     * caller.
     */
    AdView bannerAdView;

    private static AdManager instance;
    private NativeAd nativeAd;
    private InterstitialAd interstitialAd;

    /**
     * Set when an interstitial or the upgrade screen is shown and read by canShowAd; it starts at
     * zero, so the first check passes.
     */
    private long lastAdShownTime;
    /**
     * Set only when an interstitial actually appears, not for the upgrade screen;
     * shouldShowNativeAd measures its 15-second gap from here.
     */
    private long lastInterstitialTime;
    /**
     * Running total from addActionCount that is never reset here; shouldShowFullAds raises its
     * threshold with fullAdsShowCount instead.
     */
    private int actionCount = 0;
    /**
     * Counts interstitials and upgrade screens shown; each one lifts the action threshold for the
     * next full ad by one step.
     */
    private int fullAdsShowCount = 0;

    private AdManager(Context context) {
        this.context = context;

        loadInterstitialAd();
        loadNativeAd();
    }

    /**
     * Width in dp is pixels divided by density, e.g. 1080 px at density 2.75 gives 392 dp after
     * the int cast, and the SDK picks the anchored adaptive height for that width in the current
     * orientation.
     */
    private AdSize getAdaptiveBannerSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (widthPixels / density));
    }

    /**
     * Returns null until init has run.
     */
    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Synchronized and null-checked, so repeated calls keep the first instance and ignore any
     * later context.
     */
    public static synchronized void init(Context context)
    {
        if (instance == null) {
            List<String> testDeviceIds = Arrays.asList("CDA5A88D130BEA0EA9E222E4264FDAE7", "A8CBCC1AB888FB9D3275A6DF29C6E21A",
                    "447D5AFFCEAD1E8DB23ADDC77BBEF44C", "BB4B9B5D1B5B38265F8B2CCE2AEE5420", "DDB9580798BFA6DF6D6315651B6245B1");
            RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);

            // Ads are requested only once the test devices are set
            instance = new AdManager(context);
        }
    }

    private void setNativeAd(NativeAd ad) {
        this.nativeAd = ad;
    }

    /**
     * Loading is asynchronous: interstitialAd stays null until onAdLoaded fires, so
     * showInterstitialAd may find nothing to show right after a request.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(context, context.getResources().getString(R.string.AD_FULL_ADS), adRequest,
            new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd ad)
                {
                    MainApplication.logAnalyticsEvent("admob_loaded", 1f);
                    interstitialAd = ad;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError)
                {
                    MainApplication.logAnalyticsEvent("admob_load_failed", 1f);
                    interstitialAd = null;

                    // retry after five minutes
                    Handler handler = new Handler();
                    // The Handler posts to the looper of the thread running this callback; the
                    // null check skips the retry when another load has filled the field in the
                    // meantime.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (interstitialAd == null)
                                loadInterstitialAd();
                        }
                    }, 300000L);
                }
            }
        );
    }

    /**
     * The loaded native ad is only stored, and a failed load is ignored, so getNativeAd keeps
     * returning null after a failure.
     */
    private void loadNativeAd()
    {
        AdLoader adLoader = new AdLoader.Builder(context,context.getResources().getString(R.string.AD_NATIVE_HEADER))
                .forNativeAd(unifiedNativeAd -> setNativeAd(unifiedNativeAd)).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                }
            }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The activity passed on the first call is the one the view is built with; later activities
     * get the same view back.
     */
    public AdView getBannerAdView(Activity activity) {
        if (bannerAdView == null) {
            bannerAdView = new AdView(activity);
            bannerAdView.setAdUnitId(activity.getString(R.string.AD_HOME_BANNER));

            AdRequest adRequest = new AdRequest.Builder().build();
            // Hidden until onAdLoaded, so a failed load takes up no space in the layout.
            bannerAdView.setVisibility(View.GONE);
            bannerAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                }

                @Override
                public void onAdLoaded() {
                    bannerAdView.setVisibility(View.VISIBLE);
                }
            });

            AdSize adSize = AdSize.BANNER;

            if (activity != null) {
                adSize = getAdaptiveBannerSize(activity);
            }

            bannerAdView.setAdSize(adSize);
            bannerAdView.loadAd(adRequest);
        }

        return bannerAdView;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    /**
     * Logs one event per call named after the running total, e.g. totals 3 then 5 give
     * fullads_action_count_3 and fullads_action_count_5; from 10 upward every call shares one
     * event name.
     */
    public void addActionCount(int value) {
        actionCount += value;

        String eventName = "fullads_action_count_" + actionCount;

        if (actionCount >= 10) {
            eventName = "fullads_action_count_greater";
        }

        MainApplication.logAnalyticsEvent(eventName, 1f);
    }

    /**
     * True when at least 20 seconds have passed since the last full-screen ad or upgrade screen;
     * with nothing shown yet the gap is the whole clock value, so it passes.
     */
    public boolean canShowAd() {
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastAdShownTime;

        return timeInterval >= 20000L;
    }

    public void recordAdShown() {
        this.lastAdShownTime = System.currentTimeMillis();
    }

    /**
     * Premium users never qualify. Otherwise the threshold is the remote value N (10 by default)
     * times one more than the shows so far: with N = 10 the first full ad needs 10 actions, the
     * second 20, the third 30.
     */
    public boolean shouldShowFullAds() {
        if (PremiumManager.getInstance().isPremium()) {
            return false;
        }

        int fullAdsActionCount = MainApplication.getRemoteConfig().optInt("tz-fullads-action-count", 10);
        return actionCount >= fullAdsActionCount * (fullAdsShowCount + 1);
    }

    /**
     * A loaded native ad is required in every case; without ignoreCheckingTime, 15 seconds must
     * also have passed since the last interstitial.
     */
    public boolean shouldShowNativeAd(boolean ignoreCheckingTime) {
        boolean result = false;

        if (ignoreCheckingTime) {
            result = true;
        } else {
            long currentTime = System.currentTimeMillis();
            long timeInterval = currentTime - lastInterstitialTime;

            if (timeInterval >= 15000L) {
                result = true;
            }
        }

        if (nativeAd != null) {
            return result;
        } else {
            return false;
        }
    }

    /**
     * The callback runs at once when nothing is shown; otherwise it waits for the interstitial to
     * be dismissed or fail to show, or for the upgrade screen to close. forceShow skips only the
     * 20-second gap, not the premium check.
     */
    public void showInterstitialAd(Activity activity, boolean forceShow, boolean showUpgrade, SimpleCallback callback) {
        boolean adShowed = false;

        if (forceShow || canShowAd()) {
            if (!PremiumManager.getInstance().isPremium()) {
                try {
                    if (interstitialAd != null) {
                        // Set before show so that every full-screen event reaches this handler.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                if (callback != null)
                                    callback.execute();

                                loadInterstitialAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // The failed ad is dropped; the caller goes on and a new ad loads, as on dismissal
                                interstitialAd = null;
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Timers and the show count update when the ad appears, not when
                                // it is dismissed, and the field is cleared because an
                                // interstitial can be shown only once.
                                lastAdShownTime = System.currentTimeMillis();
                                lastInterstitialTime = lastAdShownTime;
                                fullAdsShowCount++;
                                interstitialAd = null;
                            }
                        });

                        // Set before show so the check at the end does not also run the callback,
                        // which now waits for dismissal or failure.
                        adShowed = true;
                        interstitialAd.show(activity);

                        MainApplication.logAnalyticsEvent("fullads_show_ads", 1f);
                    } else if (showUpgrade && activity instanceof BaseActivity) {
                        BaseActivity baseActivity = (BaseActivity) activity;

                        MainApplication.logAnalyticsEvent("fullads_show_upgrade_screen", 1f);

                        adShowed = true;
                        fullAdsShowCount++;
                        lastAdShownTime = System.currentTimeMillis();

                        baseActivity.showUpgradeScreen(true, 2, new UpgradeCloseListener() {
                            @Override
                            public void onUpgradeClosed() {
                                if (callback != null) {
                                    callback.execute();
                                }
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        // Covers every path where nothing was shown: too soon, premium, no ad and no upgrade
        // allowed, or an exception thrown before adShowed was set.
        if (!adShowed && callback != null) {
            callback.execute();
        }
    }
}
