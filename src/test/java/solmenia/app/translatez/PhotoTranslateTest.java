/*
 * Robolectric tests of photo translation from app start, shared through helpers with other test
 * classes. picture draws real text into a PNG so text recognition has pixels to read.
 * startOnCameraTab opens MainActivity on the camera tab, and openGallery gets past the upgrade
 * screen to the picker intent. translatePicture delivers a picture, runs PhotoTranslateActivity to
 * its end and returns the saved Project. The tests cover online and offline translation, a result
 * returned to the text tab, and an image shared from another app.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import solmenia.app.translatez.activity.DetailPhotoActivity;
import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.activity.PhotoTranslateActivity;
import solmenia.app.translatez.activity.UpgradePremiumActivity;
import solmenia.app.translatez.f.Project;
import solmenia.app.translatez.f.Sentence;
import solmenia.app.translatez.helper.OfflineTranslator;
import solmenia.app.translatez.helper.PrefsHelper;
import solmenia.app.translatez.helper.RealmDatabase;

/** J9 photo translation (with J21 text recognition) and J14 shared images, from the app's start. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTranslateTest extends AppTestBase {

    /** Large dark text on a white picture, saved as a PNG file (tesseract needs real pixels). */
    static Uri picture(String text) throws IOException {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(80);
        // Width is the measured text plus 60, so the text starts 30 px in and leaves 30 px on the
        // right; baseline 130 of a 200 px height keeps the 80 px glyphs inside the picture.
        Bitmap bitmap = Bitmap.createBitmap((int) paint.measureText(text) + 60, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawText(text, 30, 130, paint);
        // The file sits in the app's cache directory, so the app can open the Uri that
        // Uri.fromFile builds without any extra permission.
        File file = File.createTempFile("picture", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The app starts on the camera tab (the tab last used); the user has granted its permissions. */
    static ActivityController<MainActivity> startOnCameraTab() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Index 2 is saved as the last tab used, so MainActivity opens directly on the camera tab.
        PrefsHelper.saveSelectedTab(2);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle(controller.get());
        return controller;
    }

    /** The gallery menu item: the upgrade screen comes first (closed), then the picker. */
    static Intent openGallery(MainActivity main) {
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_select_image));
        Intent upgrade = shadowOf(main).getNextStartedActivity();
        assertEquals(UpgradePremiumActivity.class.getName(), upgrade.getComponent().getClassName());
        // Answering the upgrade screen with RESULT_OK lets the app go on to start the ACTION_PICK
        // gallery picker.
        shadowOf(main).receiveResult(upgrade, Activity.RESULT_OK, new Intent());
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        return pick;
    }

    /** Picks a picture of "HELLO FRIEND" on the camera tab and waits until it is translated and saved. */
    static Project translatePicture(ActivityController<MainActivity> controller) throws IOException {
        MainActivity main = controller.get();
        shadowOf(main).receiveResult(openGallery(main), Activity.RESULT_OK, new Intent().setData(picture("HELLO FRIEND")));
        // Pausing and stopping main mirrors it going into the background while
        // PhotoTranslateActivity is in front.
        controller.pause().stop();
        PhotoTranslateActivity photo = startNext(main);
        // For a picture from the gallery the camera button must stay hidden.
        assertFalse(photo.findViewById(R.id.useCameraButton).isShown());
        // The activity finishes once recognition and translation are done, and then queues the
        // detail screen.
        waitUntil("the picture to be translated", photo::isFinishing);
        Intent detail = shadowOf(photo).getNextStartedActivity();
        assertEquals(DetailPhotoActivity.class.getName(), detail.getComponent().getClassName());
        // Restarting and resuming main makes it reload, so the new entry is listed before the test
        // returns.
        controller.restart().resume();
        settle(main);
        // The Project is looked up by the id that the detail intent carries under
        // detect_object_id_extra.
        return RealmDatabase.getInstance().findTranslation(detail.getStringExtra("detect_object_id_extra"));
    }

    @Test
    public void pickedPictureIsRecognizedTranslatedSavedAndListed() throws Exception {
        ActivityController<MainActivity> controller = startOnCameraTab();
        assertTrue(visibleTexts(controller.get().getWindow().getDecorView()).contains("No photo translations yet. Tap the camera to start."));

        Project project = translatePicture(controller);
        // The title holds the source label "Detect Language" and the description holds the target
        // language.
        assertEquals("Detect Language", project.getTitle());
        assertEquals("Spanish", project.getDescription());
        File picture = new File(project.getCategory());
        assertEquals(RuntimeEnvironment.getApplication().getFilesDir(), picture.getParentFile());
        assertTrue(picture.length() > 0);
        Sentence line = project.getSentences().get(0);
        // The Sentence's getters are used as stored here: getUuid holds the recognized text,
        // getText the translation and getTranslation the detected language code.
        assertEquals("HELLO FRIEND", line.getUuid());
        assertEquals("HOLA AMIGO", line.getText());
        assertEquals("en", line.getTranslation());
        assertEquals("HOLA AMIGO", project.getPendingSentences().get(0).getText());
        // Each pair of position values must be ordered, so the recognized line has a non-zero
        // extent in both directions.
        assertTrue(line.getLineIndex() > line.getStartOffset() && line.getSortOrder() > line.getEndOffset());

        assertTrue(visibleTexts(controller.get().getWindow().getDecorView()).contains("Detect Language to Spanish"));
    }

    @Test
    public void withoutNetworkThePictureIsTranslatedOffline() throws Exception {
        ActivityController<MainActivity> controller = startOnCameraTab();
        // The Spanish model is downloaded up front, and the server and network are then cut, so
        // only the offline path can produce the translation.
        OfflineTranslator.getInstance().downloadModelDefault("es");
        ConnectivityManager connectivity = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        host.stop();
        host = null;

        Project project = translatePicture(controller);
        assertEquals("HOLA AMIGO", project.getSentences().get(0).getText());
        assertTrue(visibleTexts(controller.get().getWindow().getDecorView()).contains("Detect Language to Spanish"));
    }

    @Test
    public void pictureOpenedFromTheTextTabReturnsItsText() throws Exception {
        MainActivity main = startOnCameraTab().get();
        Intent pick = openGallery(main);
        // The user is back on the text tab when the picker answers (e.g. in split screen)
        ((TabLayout) main.findViewById(R.id.first_tabs)).getTabAt(0).select();
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture("THANKS MY FRIEND")));
        Intent request = shadowOf(main).peekNextStartedActivity();
        assertTrue(request.getBooleanExtra("from_tab_text_extra", false));
        PhotoTranslateActivity photo = startNext(main);
        waitUntil("the text to be recognized", photo::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(photo).getResultCode());
        assertEquals("THANKS MY FRIEND", shadowOf(photo).getResultIntent().getStringExtra("text_recognize_extra"));

        // Passing the photo activity's result back to main makes the text tab translate the
        // recognized text.
        shadowOf(main).receiveResult(request, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
        waitUntil("the text tab to translate it", () -> visibleTexts(main.getWindow().getDecorView()).contains("GRACIAS MI AMIGO"));
        assertTrue(visibleTexts(main.getWindow().getDecorView()).contains("THANKS MY FRIEND"));
        // Text that comes back from a picture must not be added to history.
        assertTrue(RealmDatabase.getInstance().getStarredOrHistory(false).isEmpty());
    }

    @Test
    public void sharedImageOpensThePhotoTranslation() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Uri uri = Uri.fromFile(new File("/shared.png"));
        // An ACTION_SEND intent with an image stream simulates another app sharing a picture.
        MainActivity main = startMain(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri));

        Intent photo = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoTranslateActivity.class.getName(), photo.getComponent().getClassName());
        // The shared Uri is passed as a string extra, without the text-tab flag, so a full photo
        // translation follows.
        assertEquals(uri.toString(), photo.getStringExtra("uri_extra"));
        assertFalse(photo.hasExtra("from_tab_text_extra"));
        // The camera tab selected for the picture opens no camera flow of its own
        assertFalse(AdsTest.startedAScreen(main));
    }
}
