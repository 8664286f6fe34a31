/*
 * Wraps runtime permission checks and requests, and builds the intent that opens the system
 * settings page for a package. checkAndRequestPermissions starts a request, and
 * isPermissionResultGranted reads the answer later delivered to the activity's result callback
 * under the same request code.
 */
package solmenia.app.translatez.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    public static Intent createAppSettingsIntent(final String appPackageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + appPackageName);
        intent.setData(uri);
        return intent;
    }

    public static void openAppSettings(final Context context, final String appPackageName) {
        context.startActivity(createAppSettingsIntent(appPackageName));
    }

    /**
     * Only the first entry of grantResults counts, so with several permissions the rest do not
     * affect the result; an empty array, as on an interrupted request, gives false.
     */
    public static boolean isPermissionResultGranted(int requestCode, int permissionCode,
                                             int[] grantResults) {
        return requestCode == permissionCode && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests only the missing permissions and returns true only when all were already granted.
     * With CAMERA granted and RECORD_AUDIO missing, only RECORD_AUDIO is requested and false is
     * returned; with no permissions passed it returns true and requests nothing.
     */
    public static boolean checkAndRequestPermissions(Activity activity, final int requestCode,
                                                     final String... permissions) {
        boolean granted = true;
        List<String> notGrantedPermissions = new ArrayList<>();

        for (String permission : permissions) {
            boolean isGranted = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            granted &= isGranted;

            if (!isGranted) {
                notGrantedPermissions.add(permission);
            }
        }

        if (!granted) {
            ActivityCompat.requestPermissions(activity,
                    notGrantedPermissions.toArray(new String[notGrantedPermissions.size()]),
                    requestCode);
        }

        return granted;
    }
}
