/*
 * Runs the app through MainActivity with a served config. The tests check when interstitials, the
 * upgrade screen, the exit dialog and the in-house popup appear, and that the user's action
 * continues after each one.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import solmenia.app.translatez.activity.InHouseAdsActivity;
import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.activity.UpgradePremiumActivity;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.helper.AdManager;
import webhost.WebHost;

/** J16 ads and J17 the in-house popup. */
public class AdsTest extends AppTestBase {
    /**
     * The served config as it was at class load; tests rewrite WebHost.config and restoreStandIns
     * puts this value back after each test.
     */
    private static final String CONFIG = WebHost.config;

    @After
    public void restoreStandIns() {
        WebHost.config = CONFIG;
        // Tests may turn ad fill off; resetting it here means later tests again get interstitials.
        InterstitialAd.fill = true;
    }

    static String result() {
        return TextTabTest.text(R.id.fourthLabel);
    }

    /** Whether the activity started one of the app's screens (the TTS data check doesn't count). */
    static boolean startedAScreen(Activity activity) {
        // Drains the queue of started intents. Implicit intents have no component, so only
        // explicit screen starts count, and the call consumes what it checks.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) return true;
        }
        return false;
    }

    static MainActivity startWithFullAdsEvery(int count) {
        // For count 2 the config is {"tz-fullads-action-count":2}.
        WebHost.config = "{\"tz-fullads-action-count\":" + count + "}";
        MainActivity main = startMain(null);
        // Waits for the key, so translations typed afterwards count against the new setting.
        waitUntil("the app config", () -> MainApplication.getRemoteConfig().has("tz-fullads-action-count"));
        return main;
    }

    @Test
    public void interstitialAfterTheConfiguredTranslationsThenTheTranslation() {
        MainActivity main = startWithFullAdsEvery(2);
        TextTabTest.type("cat");
        waitUntil("cat", () -> result().equals("gato"));
        TextTabTest.type("dog");
        waitUntil("dog", () -> result().equals("perro"));
        // With a count of 2, the first two translations log no ad show; the third logs one before
        // its result appears.
        assertFalse(PremiumTest.logged("FirebaseAnalytics", "zzz_fullads_show_ads"));
        TextTabTest.type("book");
        assertTrue(PremiumTest.logged("FirebaseAnalytics", "zzz_fullads_show_ads"));
        waitUntil("book", () -> result().equals("libro"));
        // The ad shown was the interstitial, so no upgrade screen or other activity was started.
        assertFalse(startedAScreen(main));
    }

    @Test
    public void withoutAnInterstitialTheUpgradeScreenComesFirstAndClosesLate() {
        // With no interstitial to show, the app falls back to the upgrade screen, started for
        // result with request code 4.
        InterstitialAd.fill = false;
        MainActivity main = startWithFullAdsEvery(1);
        TextTabTest.type("cat");
        waitUntil("cat", () -> result().equals("gato"));
        TextTabTest.type("dog");
        ShadowActivity.IntentForResult shown = shadowOf(main).peekNextStartedActivityForResult();
        assertEquals(4, shown.requestCode);
        UpgradePremiumActivity screen = startNext(main);
        // The dog translation is held while the upgrade screen is up, so the label still shows the
        // first result.
        assertEquals("gato", result());

        View close = screen.findViewById(R.id.dismissButton);
        assertEquals(View.INVISIBLE, close.getVisibility());
        // Back is ignored while the close button is still invisible.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        waitUntil("the close button", () -> close.getVisibility() == View.VISIBLE);
        close.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // Delivering the screen's result to MainActivity releases the held translation.
        shadowOf(main).receiveResult(shown.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        waitUntil("dog", () -> result().equals("perro"));
        // the close callback runs once
        shadowOf(main).receiveResult(shown.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals("perro", result());
    }

    @Test
    public void anInterstitialThatFailsToShowStillLetsTheCallerGoOn() {
        MainActivity main = startMain(null);
        main.finish();
        boolean[] went = {false};
        // The activity is finishing, so no ad can show; the callback still runs before the call
        // returns, without idling the looper.
        AdManager.getInstance().showInterstitialAd(main, true, false, () -> went[0] = true);
        assertTrue(went[0]);
    }

    @Test
    public void backShowsTheExitAdAndLeavesOnlyOnConfirm() {
        MainActivity main = startMain(null);
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The exit dialog holds the native ad layout, recognised by its advertisement label.
        assertTrue(visibleTexts(dialog.getWindow().getDecorView()).contains(main.getString(R.string.advertisement)));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        // The dialog is shown without idling the looper, and only the positive button finishes the
        // activity.
        main.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void popupFromTheServedConfigShowsOnALaterStartOnceADay() {
        MainActivity first = startMain(null);
        String image = MainApplication.getPopupImagePath("dictsharp1");
        // The first start downloads the popup image in the background but shows no popup itself.
        waitUntil("the popup image", () -> BitmapFactory.decodeFile(image) != null);
        assertFalse(startedAScreen(first));

        // the server now offers another popup: fetched and downloaded by the second start
        WebHost.config = CONFIG.replace("dictsharp1", "dictsharp2");
        MainActivity second = startMain(null);
        // The second start opens the in-house popup screen with its image already loaded.
        InHouseAdsActivity popup = startNext(second);
        assertNotNull(((ImageView) popup.findViewById(R.id.full_screen_ad_image_view)).getDrawable());
        popup.findViewById(R.id.full_screen_ad_image_view).performClick();
        // A tap opens the target app's store link and closes the popup.
        Intent target = shadowOf(popup).getNextStartedActivity();
        assertEquals("market://details?id=com.grandsons.dictsharp", target.getDataString());
        assertTrue(popup.isFinishing());

        String image2 = MainApplication.getPopupImagePath("dictsharp2");
        waitUntil("the second popup image", () -> BitmapFactory.decodeFile(image2) != null);
        MainActivity third = startMain(null);
        // Even with the new popup's image ready, the third start opens no screen.
        assertFalse(startedAScreen(third));
    }
}
