/*
 * Covers two drawer actions of MainActivity. The share test registers two test packages with the
 * shadow package manager and opens the app's own chooser dialog. It checks the listed labels,
 * checks that picking the first row starts an e-mail intent at that package's send activity, and
 * then checks the text share. The settings test moves to the voice tab and opens the settings
 * sheet. It checks that the sheet's switch posts one notification whose tap intent starts
 * MainActivity on tab 0, and that switching it off removes that notification.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import solmenia.app.translatez.activity.MainActivity;

/** J18 drawer extras: share the app and its text, the settings sheet's notification. */
public class DrawerExtrasTest extends AppTestBase {

    /** Installs an app with a send screen that takes any type. */
    private static void installTarget(PackageManager pm, String packageName, String label) throws Exception {
        // The package gets one activity named packageName + ".Send" with a DEFAULT-category
        // ACTION_SEND filter on any MIME type, so it matches both the e-mail share and the
        // plain-text share.
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        app.applicationInfo.nonLocalizedLabel = label;
        ActivityInfo send = new ActivityInfo();
        send.packageName = packageName;
        send.name = packageName + ".Send";
        send.applicationInfo = app.applicationInfo;
        shadowOf(pm).installPackage(app);
        shadowOf(pm).addOrUpdateActivity(send);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        shadowOf(pm).addIntentFilterForActivity(new ComponentName(packageName, send.name), filter);
    }

    @Test
    public void shareAppListsTheTargetsAndSendsToThePickedOne() throws Exception {
        MainActivity main = startMain(null);
        installTarget(main.getPackageManager(), "org.notes", "Notes");
        installTarget(main.getPackageManager(), "com.google.android.gm", "Gmail");

        PremiumTest.drawer(main, R.id.menu_share);
        Dialog chooser = ShadowDialog.getLatestDialog();
        List<String> texts = visibleTexts(chooser.getWindow().getDecorView());
        // The chooser lists Gmail before Notes, although Notes was installed first.
        assertEquals(Arrays.asList("Send...", "Gmail", "Notes"), texts);

        ListView list = chooser.findViewById(R.id.listview);
        // Position 0 is the Gmail row.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals("com.google.android.gm.Send", sent.getComponent().getClassName());
        assertEquals("message/rfc822", sent.getType());
        assertEquals(main.getString(R.string.about_button_support_email), sent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // Picking a row also dismisses the chooser.
        assertFalse(chooser.isShowing());

        PremiumTest.drawer(main, R.id.menu_share_txt);
        assertEquals("The best TranslateZ app!\n\n\nDownload at: https://play.google.com/store/apps/details?id="
                + main.getPackageName(), shadowOf(main).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void settingsSwitchKeepsANotificationThatOpensTheTextTab() {
        MainActivity main = startMain(null);
        ((TabLayout) main.findViewById(R.id.first_tabs)).getTabAt(1).select();
        assertEquals(1, ((ViewPager2) main.findViewById(R.id.pager)).getCurrentItem());
        PremiumTest.drawer(main, R.id.menu_about);
        // Lets the settings sheet finish showing before its switch is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        CompoundButton toggle = ShadowDialog.getLatestDialog().findViewById(R.id.toggle);
        assertFalse(toggle.isChecked());
        NotificationManager notifications = main.getSystemService(NotificationManager.class);

        toggle.performClick();
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        // MainScreenTest shows that a plain restart reopens the last tab, which here is tab 1, so
        // landing on tab 0 comes from the notification's intent.
        MainActivity opened = startMain(tap);
        assertEquals(0, ((ViewPager2) opened.findViewById(R.id.pager)).getCurrentItem());

        toggle.performClick();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
