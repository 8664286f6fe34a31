/*
 * Robolectric test of offline translation models, reached from the navigation drawer. It shows
 * that a free user is sent to the upgrade screen, and that a premium user can download and remove
 * models in LanguageActivity. After the removal it cuts the network and stops the test server,
 * then checks that a downloaded language still translates and a removed one fails. Last, it checks
 * that a download started without a network is kept as pending. The row helpers and the translate
 * helper are shared from LanguagePickerTest, and startMain, startNext, waitUntil and host come
 * from AppTestBase.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static solmenia.app.translatez.LanguagePickerTest.actionButton;
import static solmenia.app.translatez.LanguagePickerTest.confirmDialog;
import static solmenia.app.translatez.LanguagePickerTest.rows;
import static solmenia.app.translatez.LanguagePickerTest.text;
import static solmenia.app.translatez.LanguagePickerTest.translate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.MenuItem;
import android.view.View;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import solmenia.app.translatez.activity.LanguageActivity;
import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.activity.UpgradePremiumActivity;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.helper.PremiumManager;

/** J7: offline language models from the drawer, and offline translation without a network. */
public class OfflineLanguagesTest extends AppTestBase {

    @Test
    public void downloadRemoveAndTranslateWithoutNetwork() {
        MainActivity main = startMain(null);

        // a free user gets the upgrade screen
        openOfflineMode(main);
        // With premium off, the drawer action starts UpgradePremiumActivity instead of the picker.
        assertEquals(UpgradePremiumActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // premium is set by the test: the models can be downloaded and removed
        PremiumManager.getInstance().setPremium(true);
        openOfflineMode(main);
        LanguageActivity picker = startNext(main);
        assertEquals("Offline Mode", text(picker.findViewById(R.id.listHeader), R.id.titleText));
        // Each download asks for confirmation, so confirmDialog must follow every action button
        // click.
        for (String name : new String[]{"Spanish", "French"}) {
            actionButton(picker, name).performClick();
            confirmDialog();
        }
        List<String> rows = rows(picker);
        // Downloaded languages are listed from row 2 onward, here French before Spanish, with an
        // empty row closing the group.
        assertEquals(Arrays.asList("French", "Spanish", ""), rows.subList(2, 5));
        // The translator's own list must hold both language codes, so the UI and the model store
        // agree.
        assertEquals(Arrays.asList("es", "fr"), MainApplication.getAppInstance().offlineTranslator.downloadedLanguages);

        actionButton(picker, "French").performClick();
        confirmDialog();
        rows = rows(picker);
        assertEquals(Arrays.asList("Spanish", ""), rows.subList(2, 4));
        // After removal French is no longer in the downloaded group but still appears further down
        // the list, where it can be downloaded again.
        assertTrue(rows.indexOf("French") > 4);
        assertEquals(Arrays.asList("es"), MainApplication.getAppInstance().offlineTranslator.downloadedLanguages);
        picker.finish();

        // no network and the server down: English to Spanish is translated offline
        host.stop();
        host = null;
        ConnectivityManager manager = (ConnectivityManager) MainApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        View tab = MainApplication.getAppInstance().getTranslateFragment().getView();
        translate(tab, "hello my friend");
        assertEquals("hola mi amigo", text(tab, R.id.fourthLabel));

        // to the removed French model it fails with a message
        LanguagePickerTest.pick(main, tab, R.id.rightPanel, "French");
        // The failure arrives as a toast, so the test polls for its text, and the result label
        // must then be empty.
        waitUntil("the offline failure", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("not downloaded"));
        assertEquals("", text(tab, R.id.fourthLabel));

        // a download without network waits as pending, with the toast
        openOfflineMode(main);
        picker = startNext(main);
        actionButton(picker, "German").performClick();
        confirmDialog();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        // Without a network the German request is queued in pendingLanguages rather than
        // downloaded.
        assertEquals(Arrays.asList("de"), MainApplication.getAppInstance().offlineTranslator.pendingLanguages);
        // The pending language joins the top group in name order and shows its pending indicator.
        assertEquals(Arrays.asList("German", "Spanish", ""), rows(picker).subList(2, 5));
        assertTrue(LanguagePickerTest.row(picker, "German").findViewById(R.id.pendingView).isShown());
    }

    /**
     * Selects the drawer item with id menu_history and waits until an activity with a component
     * has been queued, because an intent without a component is already queued from startup.
     */
    static void openOfflineMode(MainActivity main) {
        MenuItem item = ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().findItem(R.id.menu_history);
        main.onNavigationItemSelected(item);
        // the action comes 200 ms later; the speech-data check that main starts has no component
        waitUntil("the drawer action", () -> shadowOf(main).peekNextStartedActivity().getComponent() != null);
    }
}
