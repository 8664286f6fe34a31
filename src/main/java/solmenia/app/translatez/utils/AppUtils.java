/*
 * Static helpers for HTTP requests, unit conversion, package lookups, the clipboard and speech
 * support. buildUrl appends a fixed set of app and device query parameters to a base address.
 * fetchResponse and fetchUrlOrNull then run a blocking OkHttp call and return the body text or
 * null. The other methods each wrap one PackageManager, resources or system-service query and
 * share no state.
 */
package solmenia.app.translatez.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.speech.RecognizerIntent;
import android.util.DisplayMetrics;

import solmenia.app.translatez.application.MainApplication;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AppUtils {

    /**
     * Reads the application singleton's context on each call, so devlang follows the current
     * default locale; for a German default locale it is "de".
     */
    private static String buildQueryParams() {
        Context context = MainApplication.getInstance().getApplicationContext();
        final String appId = context.getPackageName();
        final String os = "android";
        final String device = "android";
        final String appLang = "en";
        final String devLang = Locale.getDefault().getLanguage();
        String version;
        final String osversion;

        osversion = "" + Build.VERSION.RELEASE;
        // If looking up the app's own package fails, the version falls back to "1.0".
        try {
            version = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0)
                    .versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "1.0";
            e.printStackTrace();
        }

        return String.format("appid=%s&os=%s&device=%s&applang=%s&devlang=%s&version=%s&osversion=%s",
                appId, os, device, appLang, devLang, version, osversion);
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline: on a 480 dpi screen, 16 dp gives 16 × 3 = 48
     * px.
     */
    public static float dpToPx(Float dp, Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return dp * (displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * The shared parameters are joined with '&', not '?', so the result is BASE_URL, then url,
     * then "&appid=...".
     */
    public static String buildUrl(final String url) {
        return String.format("%s%s&%s", UrlConstants.BASE_URL, url, buildQueryParams());
    }

    public static String getAppPackageName(final Context context) {
        CharSequence packageName = null;
        final PackageManager pm = context.getPackageManager();

        try {
            final PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            packageName = pi.packageName;

        } catch (PackageManager.NameNotFoundException e) {
        }

        return packageName.toString();
    }

    /**
     * Turns any exception into null. This includes an IllegalArgumentException for a malformed
     * url, which is thrown while building the request, before fetchResponse's own try.
     */
    public static String fetchUrlOrNull(final String url) {
        try {
            return fetchResponse(url, false);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Blocks until the server answers, so it must run off the main thread; failures inside the
     * call are printed and become null.
     */
    public static String fetchResponse(final String url, boolean ignoreError) throws MalformedURLException, IOException {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();

        File httpCacheDirectory = new File(MainApplication.getInstance().getCacheDir(), "responses");
        try (Response response = client.newCall(request).execute()) {
            // With ignoreError the body is read whatever the status; otherwise only status 200
            // yields a body, and any other code, 204 or 404 alike, gives null.
            if (ignoreError) {
                return response.body().string();
            } else if (response.code() == 200) {
                return response.body().string();
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isAppInstalled(String packageName, PackageManager pm) {
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, 0);
            installed = true;

        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public static String getClipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        // A missing or empty clip yields "" rather than null; only the first item is read, coerced
        // to text.
        return clip == null || clip.getItemCount() == 0 ? "" : clip.getItemAt(0).coerceToText(context).toString();
    }

    public static boolean isSpeechAvailable(Context context) {
        return !context.getPackageManager()
                .queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).isEmpty();
    }
}
