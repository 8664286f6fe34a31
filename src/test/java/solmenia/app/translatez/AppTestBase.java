/*
 * Shared setup for the app's Robolectric tests. Before each test it starts one web host per JVM,
 * points the app's URL fields at it and makes sure the process lifecycle is initialized. After
 * each test it reflectively nulls the app's singleton fields, cancels pending speech work and
 * resets billing state. Its static helpers are what the subclasses call: startMain and startNext
 * build and lay out activities, settle and waitUntil run the main looper, and visibleTexts reads
 * what the screen shows.
 */
package solmenia.app.translatez;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwner;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.utils.UrlConstants;
import webhost.WebHost;

/**
 * Base of the app's Robolectric tests: starts the stand-in web host and points the app's settings
 * at it, and clears the app's singletons after each test (Robolectric keeps static state between
 * tests of one JVM).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Shared by every test in the JVM; it is started lazily on the first test and never stopped
     * here.
     */
    protected static WebHost host;

    @Before
    public void startHost() throws Exception {
        if (host == null) host = WebHost.start();
        // These are static fields the app reads, so they must be set before any activity is
        // started.
        UrlConstants.BASE_URL = host.baseUrl();
        UrlConstants.TRANSLATE_URL = host.baseUrl();
        // Runs the process-lifecycle initializer only while ProcessLifecycleOwner has not reached
        // CREATED, so later tests in the same JVM do not initialize it a second time.
        if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(
                androidx.lifecycle.Lifecycle.State.CREATED) == false) {
            Robolectric.setupContentProvider(androidx.lifecycle.ProcessLifecycleOwnerInitializer.class);
        }
    }

    @After
    public void clearSingletons() throws Exception {
        // Each named class must exist, or Class.forName fails the test; a class without an
        // "instance" field is skipped by setStatic.
        for (String name : new String[]{"helper.OfflineTranslator", "helper.RemoteConfigManager",
                "helper.AdManager", "event.DataChangeNotifier", "listeners.SyncNotifier",
                "helper.PremiumManager"}) {
            setStatic(Class.forName("solmenia.app.translatez." + name), "instance", null);
        }
        // The billing class keeps its singleton in a field named INSTANCE rather than instance.
        setStatic(Class.forName("solmenia.app.translatez.billing.BillingClientLifecycle"), "INSTANCE", null);
        Field speech = Class.forName("solmenia.app.translatez.utils.SpeechPlayer").getDeclaredField("currentTask");
        speech.setAccessible(true);
        // Cancels a speech task left from this test so that its work does not carry over into the
        // next one.
        if (speech.get(null) != null) ((android.os.AsyncTask<?, ?, ?>) speech.get(null)).cancel(true);
        com.android.billingclient.api.BillingClient.ownedPurchases.clear();
        solmenia.app.translatez.billing.PurchaseVerifier.base64Key = "";
    }

    /**
     * Sets a static field by reflection, even a private one. A missing field is ignored, so a
     * renamed field silently stops being reset.
     */
    static void setStatic(Class<?> type, String field, Object value) throws Exception {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (NoSuchFieldException ignored) {
        }
    }

    /** Runs the main looper (where background work posts its results) until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // This is a twenty-second real-time limit. Each round advances the main looper by 50 ms of
        // its clock before it tests the condition, so a condition that is already true returns
        // after one round. The 20 ms sleep gives background threads real time to post their
        // results.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interruption is wrapped in an unchecked exception so that waitUntil needs no
                // throws clause and callers can pass plain lambdas.
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts MainActivity as the launcher does (optionally with an intent) and lays it out. */
    public static MainActivity startMain(Intent intent) {
        ActivityController<MainActivity> controller = intent == null
                ? Robolectric.buildActivity(MainActivity.class) : Robolectric.buildActivity(MainActivity.class, intent);
        // setup() takes the activity through create, start, resume and visible before it is laid
        // out.
        MainActivity activity = controller.setup().get();
        settle(activity);
        return activity;
    }

    /** Lays the window out and runs what is due on the main looper. */
    public static void settle(Activity activity) {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Measures the decor view at exactly the display size and lays it out at the origin, so
        // views have real sizes; RecyclerView rows and drawing into a bitmap depend on that.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        // idle() runs only the tasks already due on the main looper and does not advance its
        // clock, unlike waitUntil.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the given one asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Activity from) {
        // This removes the intent from the started-activity queue, so each pending start is
        // followed once.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError("no activity was started");
        try {
            // The class is read from the intent's component, and the caller's T must match it or
            // the assignment fails with a cast error.
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, next).setup().get();
            settle(activity);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the views on screen, in drawing order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is not visible, so a hidden branch is
        // skipped entirely.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are dropped; buttons and edit fields are TextViews too, so their texts
            // are included.
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, depth first, with each parent before its
            // children.
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
