/*
 * Decides whether to show a full-screen promotion for another app, using entries from the remote
 * config held in preferences. fetchAppPopupInfo picks the first enabled entry, and
 * downloadPopupImage caches that entry's image in the app's files directory on a background
 * thread. A later showAppPopup call can only succeed once that file exists. It checks a
 * once-per-day limit, whether the promoted package is installed, premium status and whether this
 * popup id was already shown. It then decodes the image into the application-wide popupBitmap and
 * starts InHouseAdsActivity. The popup id is stored as a preference key so the same popup is not
 * shown twice, and the show date is stored to enforce the daily limit.
 */
package solmenia.app.translatez.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;

import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.helper.PremiumManager;
import solmenia.app.translatez.utils.AppPopupInfo;

import java.io.File;
import java.net.URL;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppPopupActivity extends BaseActivity {

    /**
     * Passes the popup's text and URLs as extras, but not the image: the screen it starts gets the
     * image through the application's popupBitmap, which showAppPopup fills before calling here.
     * Any exception is printed and swallowed, so the caller still records the show date.
     */
    private void launchInHouseAd(AppPopupInfo popupInfo) {
        try {
            MainApplication.getAppInstance().popupCounter += 2;
            Intent intent = new Intent(this, InHouseAdsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", popupInfo.title);
            bundle.putString("bundleid", popupInfo.bundleId);
            bundle.putString("description", popupInfo.description);
            bundle.putString("icon-url", popupInfo.iconUrl);
            bundle.putString("imgurl", popupInfo.imageUrl);
            bundle.putString("targeturl", popupInfo.targetUrl);
            intent.putExtras(bundle);

            // Only the key's presence matters, because showAppPopup tests has(popupId); the empty
            // value is enough to block this popup from then on, and savePreferences after
            // startActivity writes it to disk.
            MainApplication.putPreference(popupInfo.popupId, "");
            startActivity(intent);
            MainApplication.savePreferences();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns silently at the first failing gate. For example, if the stored date is 23 hours old,
     * diff is below DAY_IN_MILLIS and only the skip event is logged. A missing or unparsable date
     * counts as never shown and passes.
     */
    protected void showAppPopup(AppPopupInfo popupInfo) {
        if (popupInfo == null) return;

        // show at most one popup per day
        Date lastShowDate = MainApplication.getDatePreference("KEY_APP_LAST_APP_POPUP_DATE");
        if (lastShowDate != null) {
            Date currentDate = new Date();
            long diff = currentDate.getTime() - lastShowDate.getTime();
            if (diff < DateUtils.DAY_IN_MILLIS) {
                MainApplication.logAnalyticsEvent("skip_app_popup__timespan_toosmall", 1);
                return;
            }
        }

        // Entries built by fetchAppPopupInfo always have a non-null bundleId, empty when the
        // config omits it.
        if (popupInfo.bundleId != null && MainApplication.isPackageInstalled(popupInfo.bundleId, this)) {
            MainApplication.logAnalyticsEvent("skip_app_popup__app_installed", 1);
            return;
        }

        if (PremiumManager.getInstance().isPremium()) {
            return;
        }

        try {
            File imageFile = new File(MainApplication.getPopupImagePath(popupInfo.popupId));
            // All three must hold: the file cached by downloadPopupImage, the enabled flag, and no
            // earlier show of this id.
            if (imageFile.exists() && popupInfo.popupEnabled && !MainApplication.getPreferences().has(popupInfo.popupId)) {
                MainApplication.getAppInstance().popupBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                // decodeFile yields null for a file that is not a decodable image; then nothing
                // launches and no date is written, so a later call tries again.
                if (MainApplication.getAppInstance().popupBitmap != null) {
                    launchInHouseAd(popupInfo);
                    // The date is recorded only after a launch, so skipped calls do not use up the
                    // day.
                    MainApplication.putDatePreference(new Date(), "KEY_APP_LAST_APP_POPUP_DATE");
                    MainApplication.savePreferences();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns the first entry of "db-more-apps" whose "popup-enabled" is true, or null when the
     * array is missing, no entry is enabled, or any JSON error occurs (swallowed). Missing string
     * fields become empty strings, because optString falls back to "" whether or not a default is
     * given.
     */
    protected AppPopupInfo fetchAppPopupInfo() {
        AppPopupInfo popupInfo = null;
        try {
            JSONObject config = MainApplication.getRemoteConfig();
            JSONArray dbZapps = config.optJSONArray("db-more-apps");
            if (dbZapps != null) {
                for (int i = 0; i < dbZapps.length(); i++) {
                    JSONObject nextPopup = dbZapps.getJSONObject(i);
                    AppPopupInfo info = new AppPopupInfo();
                    info.title = nextPopup.optString("title");
                    info.bundleId = nextPopup.optString("bundleid");
                    info.iconUrl = nextPopup.optString("icon-url");
                    info.description = nextPopup.optString("description", "");
                    info.imageUrl = nextPopup.optString("imgurl", "");
                    info.popupEnabled = nextPopup.optBoolean("popup-enabled", false);
                    info.popupId = nextPopup.optString("popupid", "");
                    info.targetUrl = nextPopup.optString("targeturl", "");
                    if (info.popupEnabled) {
                        popupInfo = info;
                        break;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return popupInfo;
    }

    /**
     * Requires a non-empty popupId and an enabled popup. The image is fetched only when no file
     * exists yet for this id, so a later change of imageUrl under the same id is not picked up.
     * Download errors are printed on the worker thread and never reach the caller.
     */
    void downloadPopupImage(AppPopupInfo popupInfo) {
        if (popupInfo == null || popupInfo.popupId.length() == 0) return;
        if (!popupInfo.popupEnabled) return;

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File imageFile = new File(MainApplication.getPopupImagePath(popupInfo.popupId));
                    if (!imageFile.exists()) {
                        FileUtils.copyURLToFile(new URL(popupInfo.imageUrl), imageFile);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
    }
}
