/*
 * Robolectric tests of the premium upgrade screen, purchase checking and a remote config switch.
 * The drawer helper selects drawer items and idles the main looper past the app's 200 ms delay.
 * Purchases are built as JSON signed with test RSA keys, and PurchaseVerifier.base64Key is set to
 * the matching public key. Premium turns on only for a purchase that is completed and signed with
 * that key. Results are read from the shadow log, from toasts, from PremiumManager and from the
 * drawer menu's visibility.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.time.Duration;
import java.util.Base64;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.activity.UpgradePremiumActivity;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.billing.PurchaseVerifier;
import solmenia.app.translatez.helper.PremiumManager;

/** J15 premium and billing, J19 remote config. */
public class PremiumTest extends AppTestBase {

    /** Taps a drawer item as a user does (the app handles it 200 ms later). */
    static void drawer(MainActivity activity, int itemId) {
        ((NavigationView) activity.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(itemId, 0);
        // Idling 250 ms runs the handler that the app posts 200 ms after a drawer tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    static boolean logged(String tag, String message) {
        // Matches on the start of log messages, so messages with trailing detail still count.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.startsWith(message));
    }

    static String text(UpgradePremiumActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Purchase purchase(String sku, int state, PrivateKey key) throws Exception {
        String json = "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token-" + sku + "\",\"purchaseState\":" + state + "}";
        // With no key the signature is empty, giving an unsigned purchase.
        if (key == null) return new Purchase(json, "");
        // The JSON is signed with SHA1withRSA over its UTF-8 bytes, and the signature is
        // Base64-encoded as Purchase expects.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(key);
        signer.update(json.getBytes("UTF-8"));
        return new Purchase(json, Base64.getEncoder().encodeToString(signer.sign()));
    }

    @Test
    public void upgradeScreenShowsPricesAndBuyingStartsTheBillingFlowOnly() {
        MainActivity main = startMain(null);
        drawer(main, R.id.menu_upgrade);
        UpgradePremiumActivity screen = startNext(main);
        waitUntil("the prices", () -> text(screen, R.id.subtitleText).equals("$9.99"));
        assertEquals("$1.99 per month", text(screen, R.id.titleText));
        assertEquals("3 days free, then $11.99 per year", text(screen, R.id.valueText));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bottomPanel).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.dismissButton).getVisibility());

        screen.findViewById(R.id.firstButton).performClick();
        // In this test setup the billing flow ends with a user-canceled update, which is logged,
        // so buying starts the flow and nothing more.
        waitUntil("the monthly flow to end", () -> logged("BillingLifecycle", "onPurchasesUpdated: User canceled"));
        assertTrue(logged("FirebaseAnalytics", "zzz_zz_launch_billing_monthly"));
        screen.onBackPressed();
        // Back alone does not close the upgrade screen; only the dismiss button does.
        assertFalse(screen.isFinishing());
        assertFalse(PremiumManager.getInstance().isPremium());

        // The drawer's restore item looks for earlier purchases; it starts no purchase flow
        drawer(main, R.id.menu_remove_ads);
        waitUntil("the restore answer", () -> "No previous purchases were found.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(logged("FirebaseAnalytics", "zzz_zz_launch_billing_onetime"));
        assertFalse(PremiumManager.getInstance().isPremium());

        screen.findViewById(R.id.dismissButton).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void onlyAPurchaseSignedWithTheAppKeyTurnsPremiumOn() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair appKey = generator.generateKeyPair();
        KeyPair otherKey = generator.generateKeyPair();
        // The public key's X.509 encoding in Base64 becomes the key the verifier checks against.
        PurchaseVerifier.base64Key = Base64.getEncoder().encodeToString(appKey.getPublic().getEncoded());
        // Three purchases that must each be rejected: unsigned, signed with a different key, and
        // pending even though properly signed.
        BillingClient.ownedPurchases.add(purchase("onetime", Purchase.PurchaseState.PURCHASED, null));
        BillingClient.ownedPurchases.add(purchase("sub.monthly", Purchase.PurchaseState.PURCHASED, otherKey.getPrivate()));
        BillingClient.ownedPurchases.add(purchase("sub.yearly.trial1", Purchase.PurchaseState.PENDING, appKey.getPrivate()));

        AtomicInteger answers = new AtomicInteger();
        MainApplication.getAppInstance().getBillingLifecycle().getPremium()
                .observeForever(premium -> answers.incrementAndGet());
        MainActivity main = startMain(null);
        // Waits for at least two updates of the premium value, so the check of the owned purchases
        // at start has run before asserting.
        waitUntil("the purchases checked at the start", () -> answers.get() >= 2);
        assertFalse(PremiumManager.getInstance().isPremium());
        Menu menu = ((NavigationView) main.findViewById(R.id.navigationView)).getMenu();
        assertTrue(menu.findItem(R.id.menu_upgrade).isVisible());
        // For a free user contentPanel holds one child; for premium it is emptied.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.contentPanel)).getChildCount());

        // A valid purchase is found when the upgrade screen checks again; the screen then closes
        BillingClient.ownedPurchases.add(purchase("onetime", Purchase.PurchaseState.PURCHASED, appKey.getPrivate()));
        drawer(main, R.id.menu_upgrade);
        UpgradePremiumActivity screen = startNext(main);
        waitUntil("premium", () -> PremiumManager.getInstance().isPremium());
        waitUntil("the screen to close", screen::isFinishing);
        assertFalse(menu.findItem(R.id.menu_upgrade).isVisible());
        assertFalse(menu.findItem(R.id.menu_remove_ads).isVisible());
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.contentPanel)).getChildCount());
        // no exit ad for premium users: back leaves at once
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void remoteConfigCanHideThePlans() {
        // The first start reads the XML defaults; a value set after it is what later starts fetch
        MainActivity main = startMain(null);
        // Setting the default after the first start changes what the next start reads.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("translatez_android_disable_subscribe", true));
        try {
            main = startMain(null);
            drawer(main, R.id.menu_upgrade);
            UpgradePremiumActivity screen = startNext(main);
            assertEquals(View.GONE, screen.findViewById(R.id.bottomPanel).getVisibility());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.secondButton).getVisibility());
        } finally {
            // The default lives in a process-wide singleton, so it is reset to false even if an
            // assertion fails, keeping later tests unaffected.
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("translatez_android_disable_subscribe", false));
        }
    }
}
