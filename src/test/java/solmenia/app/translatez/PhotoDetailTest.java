/*
 * Robolectric tests of a saved photo translation, opened by tapping the first row of the list that
 * list() returns. openSavedPicture builds on PhotoTranslateTest.translatePicture, which recognizes
 * and saves a picture, and then waits for the detail overlay to load. The tests cover the
 * tapped-line dialog, the switch between overlay kinds, sharing a screenshot, starring, and
 * TextTranslatorActivity with its spinners and full-text view. tap and pick drive touch and
 * spinner input directly, since Robolectric has no real user input. Native graphics mode is used
 * so the picture and overlays really draw.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import io.realm.RealmList;

import solmenia.app.translatez.activity.DetailPhotoActivity;
import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.activity.TextActivity;
import solmenia.app.translatez.activity.TextTranslatorActivity;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.f.Project;
import solmenia.app.translatez.f.Sentence;
import solmenia.app.translatez.helper.RealmDatabase;
import solmenia.app.translatez.view.LinePhotoView;
import solmenia.app.translatez.view.TextOverlayView;

/** J10-J12: a saved photo translation opened from the camera tab's list, its overlays, star and text translator. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoDetailTest extends AppTestBase {

    /**
     * The RecyclerView inside the view of the application's StarredFragment; it is only valid once
     * that fragment's view exists.
     */
    static RecyclerView list() {
        return MainApplication.getAppInstance().getStarredFragment().getView().findViewById(R.id.recyclerView);
    }

    /** Translates a picture, then taps it in the list and waits until its picture and overlay show. */
    static DetailPhotoActivity openSavedPicture(ActivityController<MainActivity> controller) throws Exception {
        PhotoTranslateTest.translatePicture(controller);
        list().findViewHolderForAdapterPosition(0).itemView.performClick();
        DetailPhotoActivity detail = startNext(controller.get());
        FrameLayout overlay = detail.findViewById(R.id.overlayRoot);
        // The overlay gets a child only once the picture is decoded, so its child count signals
        // that loading has finished.
        waitUntil("the picture to load", () -> overlay.getChildCount() > 0);
        settle(detail);
        return detail;
    }

    /**
     * A down and an up at the same point, 50 ms apart, are read by the view as a single tap.
     */
    static void tap(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Opens the spinner's list and taps the item. */
    static void pick(MaterialSpinner spinner, String item) {
        spinner.expand();
        ListView items = spinner.getListView();
        // Items are matched by exact toString text; the position is passed both as position and as
        // id to performItemClick.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (items.getAdapter().getItem(i).toString().equals(item)) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        // Reaching here means no item matched, which fails the calling test with the missing name.
        throw new AssertionError(item + " is not offered");
    }

    @Test
    public void detailShowsBothOverlaysAndStarsIntoTheStarredList() throws Exception {
        ActivityController<MainActivity> controller = PhotoTranslateTest.startOnCameraTab();
        DetailPhotoActivity detail = openSavedPicture(controller);
        FrameLayout overlay = detail.findViewById(R.id.overlayRoot);
        View lines = overlay.getChildAt(0);
        assertTrue(lines instanceof LinePhotoView);
        // Tapping the middle of the line view hits the recognized text block and opens a dialog
        // with source, translation and both languages.
        tap(lines, lines.getWidth() / 2f, lines.getHeight() / 2f);
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = visibleTexts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("HELLO FRIEND") && texts.contains("HOLA AMIGO")
                && texts.contains("Detected: English") && texts.contains("Spanish"));
        dialog.dismiss();

        // The blockType button swaps the first overlay child from line boxes to a text overlay.
        detail.findViewById(R.id.blockType).performClick();
        assertTrue(overlay.getChildAt(0) instanceof TextOverlayView);

        // The action sheet shares a screenshot through the FileProvider
        detail.findViewById(R.id.moreButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.shareImageButton).performClick();
        // The started activity is a chooser, so the real share intent sits in its EXTRA_INTENT,
        // with the screenshot in EXTRA_STREAM.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri screenshot = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("solmenia.app.translatez.provider", screenshot.getAuthority());
        // The screenshot must be readable back through the content resolver, proving the provider
        // serves a non-empty file.
        assertTrue(detail.getContentResolver().openInputStream(screenshot).available() > 0);

        detail.findViewById(R.id.starButton).performClick();
        // The star is saved asynchronously, so the test polls Realm until exactly one starred
        // entry exists.
        waitUntil("the star to be saved", () -> RealmDatabase.getInstance().getStarredOrHistory(true).size() == 1);
        detail.onBackPressed();
        // Pausing and resuming makes the main screen reload, so the list shows the new star once
        // tab 1 of second_tabs is selected.
        controller.pause().resume();
        ((TabLayout) controller.get().findViewById(R.id.second_tabs)).getTabAt(1).select();
        settle(controller.get());
        assertEquals(1, list().getAdapter().getItemCount());
        assertTrue(visibleTexts(list()).contains("Detect Language to Spanish"));
    }

    @Test
    public void textTranslatorRetranslatesAfterSpinnerChange() throws Exception {
        DetailPhotoActivity detail = openSavedPicture(PhotoTranslateTest.startOnCameraTab());
        detail.findViewById(R.id.photoButton).performClick();
        TextTranslatorActivity translator = startNext(detail);
        TextView source = translator.findViewById(R.id.firstLabel);
        TextView target = translator.findViewById(R.id.fourthLabel);
        assertEquals("HELLO FRIEND", source.getText().toString());
        assertEquals("HOLA AMIGO", target.getText().toString());

        // Changing the target spinner triggers a new translation, which arrives asynchronously.
        pick(translator.findViewById(R.id.targetSpinner), "French");
        waitUntil("the French translation", () -> target.getText().toString().equals("BONJOUR AMI"));
        // The source was detected: its first item stands for detection
        MaterialSpinner sourceSpinner = translator.findViewById(R.id.sourceSpinner);
        assertEquals("Detected: English", sourceSpinner.getText().toString());
        pick(sourceSpinner, "Spanish");
        // Read as Spanish, the text comes back unchanged as French, so the target equals the
        // source.
        waitUntil("the text read as Spanish", () -> target.getText().toString().equals("HELLO FRIEND"));
        // Choosing the detection item again restores the detected source, and with it the French
        // result.
        pick(sourceSpinner, "Detected: English");
        waitUntil("the text detected again", () -> target.getText().toString().equals("BONJOUR AMI"));

        // Full view of the translation, copied from its menu
        translator.findViewById(R.id.swapButton).performClick();
        TextActivity full = startNext(translator);
        // A RoboMenu stands in for the options menu, which is filled by onCreateOptionsMenu before
        // its copy item can be found.
        Menu menu = new RoboMenu(full);
        full.onCreateOptionsMenu(menu);
        full.onOptionsItemSelected(menu.findItem(R.id.copy_menu_req_id));
        ClipboardManager clipboard = (ClipboardManager) full.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("BONJOUR AMI", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void textTranslatorClosesForAMissingTranslationAndUsesTheShownLanguagesForUnknownNames() {
        startMain(null);
        // An id with no saved translation makes the activity finish during setup.
        TextTranslatorActivity missing = Robolectric.buildActivity(TextTranslatorActivity.class,
                new Intent().putExtra("detect_object_id_extra", "missing")).setup().get();
        assertTrue(missing.isFinishing());

        // Saved under language names that the list no longer has: the spinners' first languages are used
        RealmList<Sentence> lines = new RealmList<>();
        lines.add(new Sentence("HELLO FRIEND", "HOLA AMIGO", "en", 0, 0, 10, 10, true, true));
        // "Klingon" and "Elvish" are names the spinners do not offer, so the activity must fall
        // back to the first language in each list.
        Project project = new Project("Klingon", "Elvish", null, lines, null);
        RealmDatabase.getInstance().saveTranslation(project);
        TextTranslatorActivity translator = Robolectric.buildActivity(TextTranslatorActivity.class,
                new Intent().putExtra("detect_object_id_extra", project.getUuid())).setup().get();
        MaterialSpinner sourceSpinner = translator.findViewById(R.id.sourceSpinner);
        assertEquals("Arabic", sourceSpinner.getText().toString());
        TextView target = translator.findViewById(R.id.fourthLabel);
        pick(translator.findViewById(R.id.targetSpinner), "French");
        // Choosing a target still works after the fallback, and any non-empty result counts as a
        // translation.
        waitUntil("the text translated again", () -> target.getText().length() > 0);
    }
}
