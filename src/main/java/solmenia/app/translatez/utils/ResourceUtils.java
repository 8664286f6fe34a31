/*
 * Looks up the system flag config_showNavigationBar; getIdentifier returns 0 when the flag does
 * not exist, which counts as false.
 */
package solmenia.app.translatez.utils;

import android.content.res.Resources;

public class ResourceUtils {

    public static boolean hasNavigationBar(Resources resources) {
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }
}
