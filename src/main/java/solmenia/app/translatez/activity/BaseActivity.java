/*
 * Shared base for the app's screens. It places one reusable banner ad into a container that a
 * subclass assigns, opens the upgrade, language and image-pick screens under their own request
 * codes, and offers copy, share and theming helpers. Only request code 4 is handled here: when the
 * upgrade screen returns OK, the stored upgrade listener is called once. Each lifecycle step logs
 * an event named after the concrete class, and onStop also saves preferences.
 */
package solmenia.app.translatez.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

import solmenia.app.translatez.R;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.enums.LanguageSide;
import solmenia.app.translatez.helper.AdManager;
import solmenia.app.translatez.helper.PremiumManager;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Banner obtained from AdManager. The same view may be handed to several screens, which is why
     * loadBannerAd detaches it first.
     */
    private AdView adView;

    /**
     * Subclasses must assign this before calling loadBannerAd. If it is null, the banner is
     * detached from its old parent but shown nowhere.
     */
    protected LinearLayout adContainer;

    /**
     * Set by showUpgradeScreen and cleared after its single call in onActivityResult. A later
     * showUpgradeScreen call replaces it, even with null.
     */
    private UpgradeCloseListener upgradeCloseListener;

    /**
     * Premium users get no banner, and nothing happens while AdManager has no instance or returns
     * no view.
     */
    protected void loadBannerAd() {
        boolean isPremium = PremiumManager.getInstance().isPremium();
        if (!isPremium) {

            // getInstance is called again on the next line rather than cached, so both calls must
            // return the same manager.
            if (AdManager.getInstance() != null) {
                adView = AdManager.getInstance().getBannerAdView(this);
                if (adView != null) {

                    // The shared banner may still be attached to another screen
                    if (adView.getParent() != null)
                        ((ViewGroup) adView.getParent()).removeView(adView);

                    // Emptying the container first keeps it to a single child when the banner is
                    // loaded again.
                    if(adContainer!=null) {
                        adContainer.removeAllViews();
                        adContainer.addView(adView);
                    }

                }
            }

        }
    }


    /**
     * Puts plain text on the system clipboard under the label "Copied Text" and confirms with a
     * short toast.
     */
    public void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "Copied to Clipboard!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the upgrade screen with no close delay and no listener.
     */
    public void openUpgradeScreen(boolean mandatory) {
        showUpgradeScreen(mandatory, 0, null);
    }

    /**
     * closeDelayed is a number of seconds, which UpgradePremiumActivity reads to hide its close
     * button. Only a mandatory screen returns a result, so a listener passed for a non-mandatory
     * screen is stored but never called through onActivityResult.
     */
    public void showUpgradeScreen(boolean mandatory, int closeDelayed, UpgradeCloseListener listener) {
        Intent intent = new Intent(BaseActivity.this, UpgradePremiumActivity.class);
        // Read back as "close-delayed-seconds" by UpgradePremiumActivity.startCloseTimer; 0 shows
        // the close button at once.
        intent.putExtra("close-delayed-seconds", closeDelayed);
        upgradeCloseListener = listener;

        MainApplication.logAnalyticsEvent("upgrade_screen_show", 1.0F);

        // Request code 4 is the one onActivityResult matches to fire the upgrade listener.
        if (mandatory)
            startActivityForResult(intent, 4);
        else
            startActivity(intent);

        overridePendingTransition(R.anim.slide_up, R.anim.stay);
    }


    public void clearAdContainer() {
        if(adContainer!=null)
            adContainer.removeAllViews();
    }

    /**
     * Ids 0, 1 and 2 each choose an action bar colour and a darker status bar colour; any other id
     * leaves the colours as they are. The action bar is tinted only when the activity has one, and
     * the status bar only on Lollipop and later.
     */
    protected void applyTheme(int themeId) {
        applyStatusBarColor(themeId);

        // The status bar was already set by applyStatusBarColor above, so each case repeats it
        // with the same colour.
        switch (themeId) {
            case 0:

                if (getSupportActionBar() != null) {
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));

                }

                // setStatusBarColor takes effect only while the window draws system bar
                // backgrounds, which is why that flag is added first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {


                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
                }
                break;
            case 1:

                if (getSupportActionBar() != null) {


                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimarySkype)));
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {


                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDarkSkype));
                }
                break;
            case 2:

                if (getSupportActionBar() != null) {

                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryDropbox)));
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {


                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDarkDropbox));
                }
                break;
        }
    }

    /**
     * Status bar only, using the same id-to-colour mapping as applyTheme. Suits screens without an
     * action bar; unknown ids change nothing.
     */
    protected void applyStatusBarColor(int themeId) {

        switch (themeId) {
            case 0:

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
                }
                break;
            case 1:


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {


                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDarkSkype));
                }
                break;
            case 2:

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDarkDropbox));
                }
                break;
        }
    }


    /**
     * Lets the user choose a target app for the plain text through a system chooser titled "Share
     * using".
     */
    protected void shareText(String text) {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(sharingIntent, "Share using"));
    }

    /**
     * The picked image comes back to onActivityResult under request code 3, which this class does
     * not act on itself. Any exception from starting the picker is printed and swallowed.
     */
    protected void pickImage() {
        try {
            Intent picImage = new Intent(Intent.ACTION_PICK);
            picImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // Request code 3 identifies the image-pick result.
            startActivityForResult(picImage, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In offline mode the selector opens with only the offline flag and returns no result.
     * Otherwise it gets the selected id, the side and the tab index, and replies under request
     * code 2.
     */
    protected void openLanguageSelector(String selectedId, LanguageSide languageSide, int currentTab, boolean offline) {
        Intent intent = new Intent(BaseActivity.this, LanguageActivity.class);

        intent.putExtra("offline_mode_extra", offline);
        // Only this branch expects a result; the offline branch starts the selector without
        // waiting for one.
        if (!offline) {
            intent.putExtra("language_id_extra", selectedId);
            intent.putExtra("type_language_extra", languageSide);
            intent.putExtra("from_tab_index_extra", currentTab);
            startActivityForResult(intent, 2);
        } else
            startActivity(intent);

        overridePendingTransition(R.anim.slide_up, R.anim.stay);
    }

    /**
     * The listener fires only for code 4 with RESULT_OK and non-null data.
     * UpgradePremiumActivity.closeScreen meets both conditions by sending RESULT_OK with an empty
     * Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4 && resultCode == RESULT_OK && data != null) {
            Log.v("dbx", "upgrade screen close");
            if (upgradeCloseListener != null) {
                upgradeCloseListener.onUpgradeClosed();
                // Clearing the listener keeps a later result from calling the same listener a
                // second time.
                upgradeCloseListener = null;
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The event name carries the concrete subclass, e.g. "aocreate_TextTranslatorActivity".
        MainApplication.logFirebaseEvent("aocreate_" + this.getClass().getSimpleName(), 1.0F);
    }

    @Override
    protected void onStart() {
        super.onStart();

        MainApplication.logFirebaseEvent("aostart_" + this.getClass().getSimpleName(), 1.0F);
    }

    @Override
    protected void onStop() {
        super.onStop();

        MainApplication.logFirebaseEvent("aostop_" + this.getClass().getSimpleName(), 1.0F);
        // Saving on every stop writes preferences to storage whenever any screen leaves view.
        MainApplication.savePreferences();
    }


}
