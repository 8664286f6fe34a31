/*
 * Drives one manual run of the app under Robolectric and saves what ends on screen. It builds an
 * optional share intent from system properties, starts MainActivity through the base class, then
 * keeps running the main looper and follows each screen the app starts inside its own package,
 * restarting an eight-second quiet window after each one. When no new screen appears for that
 * long, it lays out the last activity, draws its window to a PNG and writes the activity's class
 * name plus its visible texts to a text file.
 */
package solmenia.app.translatez;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * The app's start (README): starts the stand-in web host, launches MainActivity (with an
 * ACTION_SEND of -Dlaunch.text or -Dlaunch.image when given), follows the screens the app opens,
 * and writes a screenshot (screen.png) and the visible texts (screen.txt) to -Dlaunch.out
 * (default target/launch). Not matched by surefire's normal run.
 */
@Config(qualifiers = "w411dp-h820dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestBase {
    @Test
    public void launch() throws Exception {
        // A null intent starts MainActivity as the launcher would; when both properties are set,
        // the text share wins and the image property is ignored.
        Intent intent = null;
        String text = System.getProperty("launch.text");
        String image = System.getProperty("launch.image");
        if (text != null) {
            intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        } else if (image != null) {
            // the user allows reading the picture when MainActivity asks
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            intent = new Intent(Intent.ACTION_SEND).setType("image/png")
                    .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(image).getAbsoluteFile()));
        }
        Activity shown = startMain(intent);
        // The deadline moves forward on every followed screen, so the run ends eight seconds after
        // the last screen change.
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            // With an always-true condition this only runs the main looper for 50 ms and returns.
            waitUntil("the screen to settle", () -> true);
            Thread.sleep(100);
            // Peeking leaves the intent queued for startNext to consume; starts aimed at other
            // packages are not followed.
            Intent next = shadowOf(shown).peekNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(shown.getPackageName())) {
                shown = startNext(shown);
                end = System.currentTimeMillis() + 8000;
            }
        }
        settle(shown);
        File out = new File(System.getProperty("launch.out", "target/launch"));
        out.mkdirs();
        View root = shown.getWindow().getDecorView();
        // With the configured 411dp by 820dp screen at xhdpi (2x density), the decor view laid out
        // by settle measures 822 by 1640 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        Files.write(new File(out, "screen.txt").toPath(),
                (shown.getClass().getSimpleName() + "\n" + String.join("\n", visibleTexts(root)) + "\n").getBytes("UTF-8"));
        System.out.println("Wrote " + new File(out, "screen.png").getAbsolutePath());
    }
}
