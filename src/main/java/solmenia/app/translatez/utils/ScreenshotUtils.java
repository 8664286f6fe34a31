package solmenia.app.translatez.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public class ScreenshotUtils {

    // Draws the view into a new bitmap; a view not laid out yet gives null
    public static Bitmap captureView(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // Inside the cache dir, which the FileProvider paths share
    public static File getScreenshotDir(Context context) {
        File dir = new File(context.getCacheDir(), "screenshots");
        dir.mkdirs();
        return dir;
    }

    public static File saveBitmap(Bitmap bitmap, String name, File dir) {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }
}
