/*
 * Deletes a file by path if it exists, and writes bytes into the app's private files directory,
 * returning a File for that name.
 */
package solmenia.app.translatez.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

public class FileHelper {
    public static void deleteFile(final String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }


    /**
     * MODE_PRIVATE replaces any existing file of that name; the returned File is built from
     * getFilesDir, so it comes back even if writing threw.
     */
    public static File writeFile(Context context, byte[] bytes, String fileName) {
        try (FileOutputStream outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            outputStream.write(bytes);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return new File(context.getFilesDir() + File.separator + fileName);
    }
}
