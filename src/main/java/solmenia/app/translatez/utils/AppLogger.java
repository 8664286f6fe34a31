package solmenia.app.translatez.utils;

import android.util.Log;

/**
 * Writes the message to logcat at debug level under the given tag.
 */
public class AppLogger {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
