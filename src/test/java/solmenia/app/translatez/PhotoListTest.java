/*
 * Robolectric test of swipe-to-delete in the photo translation list. swipeFirstRow builds a left
 * drag out of raw touch events on the RecyclerView and returns the confirmation dialog that the
 * swipe opens. The test first cancels, so the row slides back and the saved translation is kept.
 * It then confirms, so both the Realm record and the picture file it names are gone.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.f.Project;
import solmenia.app.translatez.helper.RealmDatabase;

/** J10: the camera tab's list of photo translations, swipe to delete after confirm. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoListTest extends AppTestBase {

    /** Drags the list's first row to the left across the list and lets go. */
    static AlertDialog swipeFirstRow(RecyclerView list) {
        // Clearing the shadow's dialog record means the wait below can only be met by the dialog
        // this swipe opens.
        ShadowDialog.reset();
        View row = list.getChildAt(0);
        float y = row.getY() + row.getHeight() / 2f;
        float width = list.getWidth();
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, width - 10, y, 0));
        // Ten moves, each width/12 further left: for a width of 1200 the finger goes from 1190 to
        // 190, and is released at width/6 = 200, so the drag spans most of the list.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, MotionEvent.ACTION_MOVE, width - 10 - i * width / 12, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 220, MotionEvent.ACTION_UP, width / 6, y, 0));
        waitUntil("the confirmation", () -> ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void swipeDeletesAfterConfirmAndCancelKeeps() throws Exception {
        ActivityController<MainActivity> controller = PhotoTranslateTest.startOnCameraTab();
        Project project = PhotoTranslateTest.translatePicture(controller);
        RecyclerView list = PhotoDetailTest.list();

        swipeFirstRow(list).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After cancel the row must be back in place with no horizontal offset, not just still in
        // the adapter.
        waitUntil("the row to come back", () -> list.getChildCount() == 1 && list.getChildAt(0).getTranslationX() == 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertNotNull(RealmDatabase.getInstance().findTranslation(project.getUuid()));

        swipeFirstRow(list).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the translation to be deleted", () -> RealmDatabase.getInstance().findTranslation(project.getUuid()) == null);
        assertEquals(0, list.getAdapter().getItemCount());
        // getCategory holds the picture's file path, so deleting the translation must also remove
        // that file.
        assertFalse(new File(project.getCategory()).exists());
        assertNull(RealmDatabase.getInstance().findTranslation(project.getUuid()));
    }
}
