/*
 * Hosts the translator's three-page screen (text, voice, image) and routes work between those
 * pages, the drawer, other screens and system services. A bottom tab bar drives a pager that
 * cannot be swiped and recolours the headers. selectedTabIndex, persisted through PrefsHelper,
 * decides which page fragment receives language picks, speech results, restored translations and
 * star toggles; those fragments are fetched from the application object. Shared text or images,
 * notification launches and results from started activities arrive through the intent and
 * onActivityResult handlers and are forwarded to the current page. The class also owns a
 * text-to-speech engine for offline playback, camera and storage permission prompts,
 * billing-driven ad and menu state, a background remote-config download and a periodic in-app
 * review request.
 */
package solmenia.app.translatez.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.mod.dlg;

import solmenia.app.translatez.R;
import solmenia.app.translatez.adapter.TabsAdapter;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.binding.DrawerBinding;
import solmenia.app.translatez.billing.BillingClientLifecycle;
import solmenia.app.translatez.enums.LanguageSide;
import solmenia.app.translatez.e.RefreshListener;
import solmenia.app.translatez.e.TranslationView;
import solmenia.app.translatez.f.Conversation;
import solmenia.app.translatez.f.Exchange;
import solmenia.app.translatez.f.Note;
import solmenia.app.translatez.f.Phrase;
import solmenia.app.translatez.f.Project;
import solmenia.app.translatez.event.DataChangeNotifier;
import solmenia.app.translatez.helper.AdManager;
import solmenia.app.translatez.helper.AppOpenManager;
import solmenia.app.translatez.helper.AutoPlayHelper;
import solmenia.app.translatez.helper.DialogHelper;
import solmenia.app.translatez.helper.PremiumManager;
import solmenia.app.translatez.helper.PrefsHelper;
import solmenia.app.translatez.helper.RealmDatabase;
import solmenia.app.translatez.helper.RemoteConfigManager;
import solmenia.app.translatez.translate.SettingsSheet;
import solmenia.app.translatez.translate.StarredFragment;
import solmenia.app.translatez.translate.TranslateFragment;
import solmenia.app.translatez.translate.TranslationFragment;
import solmenia.app.translatez.translate.VoiceFragment;
import solmenia.app.translatez.utils.ConnectivityReceiver;
import solmenia.app.translatez.utils.PackageSignatures;
import solmenia.app.translatez.utils.PermissionHelper;
import solmenia.app.translatez.utils.AppUtils;
import solmenia.app.translatez.utils.ShareHelper;
import solmenia.app.translatez.utils.SpeechPlayer;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class MainActivity extends AppPopupActivity
        implements NavigationView.OnNavigationItemSelectedListener, TranslationView, RefreshListener,
        TextToSpeech.OnInitListener {

    /**
     * Static, so the value outlives a single activity instance. It is set to true when the review
     * timer fires while the screen is not resumed, so the next onStart asks again whatever the
     * start count.
     */
    static boolean shouldRateOnNextStart = false;
    /**
     * 0 is text, 1 is voice and 2 is image, matching the order of tabIconResIds and the analytics
     * names in updateTabIconTint. setupBottomTabs restores it from PrefsHelper, and every bottom
     * tab selection saves it there.
     */
    private int selectedTabIndex = 0;
    /**
     * Kept in a field so onReviewFlowComplete can launch the flow with the same manager that
     * produced the ReviewInfo.
     */
    ReviewManager reviewManager;
    private DrawerBinding binding;
    /**
     * Stays null until an engine is created, either by initTextToSpeech or by the request-code 8
     * result. onInit and the failure paths reset it to null, and speakWithTts checks for that.
     */
    private TextToSpeech textToSpeech;
    private TabsAdapter pagerAdapter;
    /**
     * True while the secondary row shows position 0 (history) and false for position 1 (starred).
     * It is kept across recreation through onSaveInstanceState.
     */
    private boolean showHistoryMode = true;
    /**
     * Records whether the last image request asked for the gallery. Only openImageSource writes
     * it, and saved state carries it across recreation.
     */
    private boolean isStartGallery = false;

    /**
     * The starred toolbar item of the text/voice menu. setStarButton ignores calls while it is
     * still null, before the first menu inflation.
     */
    private MenuItem actionMenuItem;
    private boolean isFirstOpen = true;

    /**
     * Taken from the application in onCreate. It is observed for premium state and asked to query
     * purchases from the remove-ads drawer entry.
     */
    private BillingClientLifecycle billingLifecycle;
    /**
     * An image waiting to be opened in the photo screen, set by a share intent.
     * processPendingImage consumes it and clears it; a null value there makes the user pick an
     * image instead.
     */
    private Uri pendingImageUri;
    /**
     * Read by the delayed review task in onStart to decide whether to ask now or defer to the next
     * start.
     */
    boolean isResumed = false;
    /**
     * Indexed by tab position in configureTab, so it needs one entry per pager page, in the same
     * order as the tab_names string array.
     */
    private final int[] tabIconResIds = {
            R.drawable.ic_text_new,
            R.drawable.ic_voice_new,
            R.drawable.ic_image_new
    };
    /**
     * The drawer's header layout, found in setupDrawer. applyTabBackground colours it, so
     * setupDrawer must run before any tab sync.
     */
    private LinearLayout navHeaderLayout;

    /**
     * Colours a view by tab: text uses colorPrimary, and voice and image use their own colours.
     * Any index outside 0 to 2 leaves the background unchanged. It is applied to the header, the
     * drawer header and the reveal overlay.
     */
    private void applyTabBackground(View view, int tabIndex){
        switch (tabIndex){
            case 0:
                view.setBackgroundColor(ResourcesCompat.getColor(getResources(),R.color.colorPrimary,getTheme())); break;
            case 1:
                view.setBackgroundColor(ResourcesCompat.getColor(getResources(),R.color.colorPrimarySkype,getTheme())); break;
            case 2:
                view.setBackgroundColor(ResourcesCompat.getColor(getResources(),R.color.colorPrimaryDropbox,getTheme())); break;
        }
    }

    /**
     * Tints the drawer's item icons with the current tab's colour and logs a usage event. It runs
     * on every sync and shared-intent tab change, not only on user taps, so each call counts as
     * one use.
     */
    private void updateTabIconTint() {
        switch (selectedTabIndex) {
            case 0: {
                binding.navigationView.setItemIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.textTabColor)));
                MainApplication.logAnalyticsEvent("use_tab_text", 1f);
                break;
            }
            case 1: {
                binding.navigationView.setItemIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.voiceTabColor)));
                MainApplication.logAnalyticsEvent("use_tab_voice", 1f);
                break;
            }
            case 2: {
                binding.navigationView.setItemIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.imageTabColor)));
                MainApplication.logAnalyticsEvent("use_tab_camera", 1f);
                break;
            }
        }
    }

    /**
     * Builds the secondary row with history at position 0 and starred at position 1. Picking one
     * updates showHistoryMode and asks the image-tab fragment to switch lists.
     * updateTabLayoutVisibility shows this row only on the image tab.
     */
    private void setupTabs() {
        TabLayout tabLayout= binding.content.secondTabs;
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText(getString(R.string.title_history));
        tabLayout.addTab(tab);

        tabLayout = binding.content.secondTabs;
        tab = tabLayout.newTab();
        tab.setText(getString(R.string.title_starred));
        tabLayout.addTab(tab);

        binding.content.secondTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is history, so any other position means starred.
                showHistoryMode = tab.getPosition() == 0;
                refreshCurrentFragment();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Restores the saved tab and highlights its icon. It needs the tabs that setupViewPager's
     * mediator creates, because getTabAt(selectedTabIndex) is dereferenced directly.
     */
    private void setupBottomTabs() {
        selectedTabIndex = PrefsHelper.getSelectedTab();
        int color = ContextCompat.getColor(getApplicationContext(), R.color.tab_selected);

        binding.content.firstTabs.getTabAt(selectedTabIndex).getIcon().setColorFilter(color, PorterDuff.Mode.SRC_IN);

        // Syncs the pager, colours and icons for the restored tab before the listener below is
        // attached, so this restore does not run the listener's save and camera steps.
        syncTabSelection();

        binding.content.firstTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int color = ContextCompat.getColor(getApplicationContext(), R.color.tab_selected);
                tab.getIcon().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                // Saved at once so the next launch reopens the same tab.
                selectedTabIndex = tab.getPosition();
                PrefsHelper.saveSelectedTab(selectedTabIndex);
                updateTabLayoutVisibility();
                updateTabIconTint();
                // Rebuilds the toolbar menu, since onCreateOptionsMenu inflates a different menu
                // for the image tab.
                invalidateOptionsMenu();
                // A shared picture selects this tab itself and opens the photo screen for it
                if (selectedTabIndex == 2 && pendingImageUri == null) {
                    openImageSource(false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Unselected icons return to the unselected colour; onTabSelected applies the
                // selected colour.
                int color = ContextCompat.getColor(getApplicationContext(), R.color.tab_unselected);
                tab.getIcon().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        });

    }

    /**
     * After a secondary tab change, asks the image-tab fragment to swap between history and
     * starred. Nothing happens if the fragment is not available yet.
     */
    private void refreshCurrentFragment() {
        StarredFragment fragment = getCameraTabFragment();
        if (fragment != null)
            fragment.toggleStarredHistory();
    }


    /**
     * Links the drawer to the toolbar button and routes menu taps to onNavigationItemSelected. It
     * also looks up navHeaderLayout, which later tab colouring needs.
     */
    private void setupDrawer() {
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, binding.drawerLayout, binding.content.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        binding.drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        navHeaderLayout = binding.navigationView.getHeaderView(0).findViewById(R.id.nave_header_layout);
        binding.navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * When the helper returns true, the image goes straight on through processPendingImage. A
     * false return leaves the work to the 101 branch of onRequestPermissionsResult, which calls
     * processPendingImage after a grant.
     */
    private void checkStoragePermissionAndOpen(Uri uri) {
        if (PermissionHelper.checkAndRequestPermissions(this, 101, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            pendingImageUri= uri;
            processPendingImage();
        }
    }

    /**
     * Asks the current text or voice page fragment to refresh its star state. The image tab has no
     * star item and is skipped.
     */
    private void refreshTabFragmentMenu() {
        if (selectedTabIndex == 0) {
            TranslationFragment fragment = getTextTabFragment();
            if (fragment != null)
                fragment.updateStarState();
        } else if (selectedTabIndex == 1) {
            TranslationFragment fragment = getVoiceTabFragment();
            if (fragment != null)
                fragment.updateStarState();
        }
    }

    /**
     * When the helper returns true, the photo screen opens with no image URI. Otherwise the 100
     * branch of onRequestPermissionsResult opens it after a grant.
     */
    private void requestCameraPermissionAndOpen() {
        if (PermissionHelper.checkAndRequestPermissions(this, 100, Manifest.permission.CAMERA)) {
            openPhotoTranslateWithUri(null);
        }
    }

    /**
     * The history/starred row belongs only to the image tab.
     */
    private void updateTabLayoutVisibility(){
        if (selectedTabIndex == 2) {
            binding.content.secondTabs.setVisibility(View.VISIBLE);
        } else {
            binding.content.secondTabs.setVisibility(View.GONE);
        }
    }



    /**
     * With three pages, an offscreen limit of 3 keeps every page's fragment alive when switching.
     * User swiping is off, so pages change only through the tab bar. The mediator builds one tab
     * per page through configureTab.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupViewPager() {
        pagerAdapter = new TabsAdapter(getSupportFragmentManager(), getLifecycle());
        binding.content.pager.setAdapter(pagerAdapter);
        binding.content.pager.setOffscreenPageLimit(3);
        binding.content.pager.setUserInputEnabled(false);
        int unselectedColor = ContextCompat.getColor(getApplicationContext(), R.color.tab_unselected);

        new TabLayoutMediator(binding.content.firstTabs, binding.content.pager,
                (tab, position) -> configureTab(unselectedColor, tab, position)
        ).attach();
    }

    /**
     * Offers to start the system installer for voice data when the chosen language's data is
     * missing; Cancel just closes the dialog.
     */
    private void showTtsInstallDialog() {
        String title = getString(R.string.installtts);
        String msg = getString(R.string.install_tts_msg);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.install), (dialog, which) -> {
            onInstallTtsDataClicked(dialog, which);
        });
        builder.setNegativeButton(getString(R.string.Cancel), null);
        builder.show();
    }

    /**
     * Starts AutoPlayHelper only when the saved preference enables it.
     */
    private void initBackgroundService() {
        if (PrefsHelper.isAutoPlayEnabled()) {
            AutoPlayHelper.start(getApplicationContext());
        }
    }


    private void showAboutDialog() {
        SettingsSheet sheet = new SettingsSheet();
        sheet.show(getSupportFragmentManager(), sheet.getTag());
    }

    /**
     * Outside the image tab, the photo screen starts for request code 7 with from_tab_text_extra,
     * so recognised text returns to the text page through onActivityResult. On the image tab it
     * starts without expecting a result.
     */
    private void openPhotoTranslate() {
        Intent intent = new Intent(getApplicationContext(), PhotoTranslateActivity.class);
        if (selectedTabIndex != 2) {
            intent.putExtra("from_tab_text_extra", true);
            startActivityForResult(intent, 7);
        } else {
            startActivity(intent);
        }
    }

    /**
     * true goes through the storage permission and then the pending URI or the picker; false goes
     * through the camera permission.
     */
    private void openSelectedImageSource(boolean isGallery){
        if (isGallery) {
            checkStoragePermissionAndOpen(pendingImageUri);
        } else {
            requestCameraPermissionAndOpen();
        }
    }

    /**
     * A pending shared image is sent once and then cleared, so a later gallery request does not
     * reuse it. With none pending, pickImage lets the user choose one.
     */
    private void processPendingImage() {
        if (pendingImageUri != null) {
            openPhotoTranslateWithUri(pendingImageUri);
            pendingImageUri = null;
        } else {
            pickImage();
        }
    }

    /**
     * Premium users go straight on. Others first see the upgrade screen, and the image source
     * opens when that screen reports it closed, so the flow continues whether or not they upgrade.
     */
    private void openImageSource(boolean isGallery) {
        if (PremiumManager.getInstance().isPremium()) {
            openSelectedImageSource(isGallery);
        } else {
            isStartGallery = isGallery;
            showUpgradeScreen(true, 0, new UpgradeCloseListener(){
               @Override
               public void onUpgradeClosed() {
                   openSelectedImageSource(isGallery);
               }
            });
        }
    }

    /**
     * If the package from getDictSharpPackageName is installed, its launch intent starts in a
     * fresh task (NEW_TASK with CLEAR_TASK). Otherwise a Yes/No dialog offers its store page.
     */
    private void launchDictSharpApp() {
        if (AppUtils.isAppInstalled(getDictSharpPackageName(), getPackageManager())) {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getDictSharpPackageName());
            if (launchIntent != null) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(launchIntent);
            }
        } else {
            DialogInterface.OnClickListener dialogClickListener = (dialog, option) -> {
                onDictSharpInstallClicked(dialog, option);
            };
            new AlertDialog.Builder(this).setMessage(getString(R.string.installpackage)).setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No", dialogClickListener).show();
        }
    }


    /**
     * Routes the same way as openPhotoTranslate, but also passes the image as a string extra. A
     * null uri sends no extra.
     */
    private void openPhotoTranslateWithUri(Uri uri) {
        Intent intent = new Intent(this, PhotoTranslateActivity.class);
        if (uri != null) {
            intent.putExtra("uri_extra", uri.toString());
        }
        if (selectedTabIndex != 2) {
            intent.putExtra("from_tab_text_extra", true);
            startActivityForResult(intent, 7);
        } else {
            startActivity(intent);
        }
    }

    /**
     * A launch marked from_notification resets to the text tab and saves that choice. Any other
     * launch is checked for shared content. This runs from both onCreate and onNewIntent.
     */
    private void handleLaunchIntent(){
        Intent intent = getIntent();
        boolean isNotification = intent.getBooleanExtra("from_notification", false);
        if (isNotification){
            PrefsHelper.saveSelectedTab(0);
            if (binding.content.pager != null) {
                selectedTabIndex = 0;
                syncTabSelection();
            }
        } else {
            handleSendIntent();
        }
    }

    /**
     * The observation is bound to this activity's lifecycle, so menu and ad updates stop once the
     * activity is destroyed.
     */
    private void observeBillingState(){
        billingLifecycle.getPremium().observe(this, isPremium -> {
            onBillingStateChanged(isPremium);
        });
    }


    /**
     * Handles a language picked in the selector (request code 2). An unknown id is ignored. A
     * known one is saved to recents with its side, then applied to the text or voice page; the
     * image tab gets no update.
     */
    private void handleLanguageResult(String languageId, LanguageSide type) {
        Phrase language = RealmDatabase.getInstance().findLanguageById(languageId);
        if (language != null) {
            RealmDatabase.getInstance().saveRecentLanguage(new Note(languageId, type.toString()));
            if (selectedTabIndex == 0) {
                TranslateFragment fragment = getTextTabFragment();
                if (fragment != null)
                    fragment.onLanguageSelected(language, type);
            } else if (selectedTabIndex == 1) {
                VoiceFragment fragment = getVoiceTabFragment();
                if (fragment != null)
                    fragment.onLanguageChanged(language, type);
            }
        }
    }

    /**
     * Restores a history entry, found by id, into the current text or voice page. The id must
     * match a stored entry, because the looked-up entry is used directly.
     */
    private void showHistoryTranslation(String conversationId){
        Conversation conversation = RealmDatabase.getInstance().findApiTranslateById(conversationId);
        if (selectedTabIndex == 0) {
            TranslateFragment fragment = getTextTabFragment();
            if (fragment != null)
                fragment.restoreTranslation(conversation.getLabel(), conversation.getTag(), conversation.getSourcePhrase(), conversation.getTargetPhrase());
        } else if (selectedTabIndex == 1) {
            VoiceFragment fragment = getVoiceTabFragment();
            if (fragment != null)
                fragment.restoreState(conversation.getLabel(), conversation.getTag(), conversation.getSourcePhrase(), conversation.getTargetPhrase());
        }
    }

    /**
     * With a connection, language.getTranslation() and the text go to SpeechPlayer. Offline,
     * playback falls back to the local engine through speakWithTts.
     */
    private void speakOrDownloadText(String text, Phrase language){
        boolean isConnected = ConnectivityReceiver.isConnected();
        if (isConnected) {
            SpeechPlayer.speak(language.getTranslation(),text);
        } else {
            speakWithTts(text, language);
        }
    }

    /**
     * Handles a speech recognition result (request code 5). The text page starts a translation
     * with false as the second argument, the voice page receives it through onSpeechResult, and
     * the image tab ignores it.
     */
    private void handleVoiceResult(String recognizedText) {
        if (selectedTabIndex == 0) {
            TranslateFragment fragment = getTextTabFragment();
            if (fragment != null)
                fragment.startTranslation(recognizedText, false);
        } else if (selectedTabIndex == 1) {
            VoiceFragment fragment = getVoiceTabFragment();
            if (fragment != null)
                fragment.onSpeechResult(recognizedText);
        }
    }

    /**
     * Returns without speaking when no engine is bound or the language's note is empty. The note
     * is read as a BCP 47 tag, so "fr-FR" would select French as spoken in France. QUEUE_FLUSH
     * cuts off any speech already playing.
     */
    private void speakWithTts(String text, Phrase language) {
        if (textToSpeech == null || language.getNote().equals("")) {
            return;
        }
        int result = textToSpeech.setLanguage(Locale.forLanguageTag(language.getNote()));
        if (result == TextToSpeech.LANG_MISSING_DATA) {
            showTtsInstallDialog();
        } else if (result == TextToSpeech.LANG_NOT_SUPPORTED) {
            Toast toast = Toast.makeText(this, String.format(getResources().getString(R.string.langnotsupport), language.getText()),
                    Toast.LENGTH_LONG);
            toast.show();
        } else {
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    /**
     * Works like showHistoryTranslation, but for a saved entry looked up through
     * findTranslateById.
     */
    private void showTranslationById(String exchangeId){
        Exchange exchange = RealmDatabase.getInstance().findTranslateById(exchangeId);

        if (selectedTabIndex == 0) {
            TranslateFragment fragment = getTextTabFragment();
            if (fragment != null)
                fragment.restoreTranslation(exchange.getLabel(), exchange.getTag(), exchange.getSourcePhrase(), exchange.getTargetPhrase());
        } else if (selectedTabIndex == 1) {
            VoiceFragment fragment = getVoiceTabFragment();
            if (fragment != null)
                fragment.restoreState(exchange.getLabel(), exchange.getTag(), exchange.getSourcePhrase(), exchange.getTargetPhrase());
        }
    }



    /**
     * Premium hides both purchase entries and clears the ad container. Otherwise the entries stay
     * visible and a banner loads. This runs on every billing state change.
     */
    private void updateBillingMenuItems(){
        Menu navMenu = binding.navigationView.getMenu();
        navMenu.findItem(R.id.menu_upgrade).setVisible(!PremiumManager.getInstance().isPremium());
        navMenu.findItem(R.id.menu_remove_ads).setVisible(!PremiumManager.getInstance().isPremium());
        if (PremiumManager.getInstance().isPremium()) {
            clearAdContainer();
        } else {
            loadBannerAd();
        }
    }


    /**
     * Text recognised from a photo always goes to the text page, whatever the current tab.
     */
    private void handleTextRecognitionResult(String recognizedText) {
        TranslateFragment fragment = getTextTabFragment();
        if (fragment != null)
            fragment.startTranslation(recognizedText, false);
    }

    private void handleSendIntent() {
        Intent intent = getIntent();
        final String action = intent.getAction();
        final String type = intent.getType();
        if (action != null && type != null && action.equals(Intent.ACTION_SEND)) {
            if (type.startsWith("image/")) {
                handleSharedImage(intent);
            } else if ("text/plain".equals(type)) {
                handleSharedText(intent);
            }
        }
    }

    /**
     * pendingImageUri is set before tab.select(), so the tab listener sees a non-null value.
     * Headers and drawer icons are coloured directly, then the gallery path opens the shared image
     * after the storage check.
     */
    private void handleSharedImage(Intent intent) {
        pendingImageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (pendingImageUri != null) {
            selectedTabIndex = 2;
            TabLayout.Tab tab = binding.content.firstTabs.getTabAt(selectedTabIndex);
            if (tab != null) {
                tab.select();
            }
            applyTabBackground(binding.content.headerView, selectedTabIndex);
            applyTabBackground(navHeaderLayout, selectedTabIndex);
            updateTabIconTint();
            openSelectedImageSource(true);
        }
    }

    /**
     * Text containing the marker "&voicetab" goes to the voice page with every copy of the marker
     * removed, so "hola&voicetab" becomes "hola". Any other text goes to the text page. Each
     * hand-off runs 500 ms after the tab is selected.
     */
    private void handleSharedText(Intent intent) {
        String extractedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (extractedText != null) {
            if (extractedText.indexOf("&voicetab") >= 0) {
                String text = extractedText.replace("&voicetab", "");
                selectedTabIndex = 1;
                TabLayout.Tab tab = binding.content.firstTabs.getTabAt(selectedTabIndex);
                if (tab != null)
                    tab.select();
                applyTabBackground(binding.content.headerView, selectedTabIndex);
                applyTabBackground(navHeaderLayout, selectedTabIndex);
                updateTabIconTint();
                new Handler().postDelayed(() -> {
                    applySharedVoiceText(text);
                }, 500L);
            } else {
                selectedTabIndex = 0;
                TabLayout.Tab tab = binding.content.firstTabs.getTabAt(selectedTabIndex);
                if (tab != null)
                    tab.select();
                applyTabBackground(binding.content.headerView, selectedTabIndex);
                applyTabBackground(navHeaderLayout, selectedTabIndex);
                updateTabIconTint();
                new Handler().postDelayed(() -> {
                    applySharedText(extractedText);
                }, 500L);
            }
        }
    }

    /**
     * Follows the same install-or-launch flow as launchDictSharpApp, for the package from
     * getOcrPackageName.
     */
    private void launchOcrApp() {
        if (AppUtils.isAppInstalled(getOcrPackageName(), getPackageManager())) {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getOcrPackageName());
            if (launchIntent != null) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(launchIntent);
            }
        } else {
            DialogInterface.OnClickListener dialogClickListener = (dialog, option) -> {
                onOcrInstallClicked(dialog, option);
            };
            new AlertDialog.Builder(this).setMessage(getString(R.string.installpackage_ocr)).setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No", dialogClickListener).show();
        }
    }

    /**
     * If the named engine package is installed, it is bound directly. Otherwise, except on
     * manufacturers whose name contains the checked substring, the system's voice-data check runs
     * with request code 8, and the engine is created in onActivityResult. Matching devices get the
     * default engine at once. Any failure is only logged, leaving textToSpeech unset.
     */
    private void initTextToSpeech() {
        try {
            if (PackageSignatures.isPackageInstalled(getPackageManager(), "com.google.android.tts")) {
                textToSpeech = new TextToSpeech(this, this, "com.google.android.tts");
            } else {
                if (!Build.MANUFACTURER.toLowerCase().contains("htc")) {
                    try {
                        Intent checkIntent = new Intent();
                        checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
                        startActivityForResult(checkIntent, 8);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    textToSpeech = new TextToSpeech(this, this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies selectedTabIndex to the pager page, header and drawer colours, status bar and drawer
     * icons; the icon step also logs one usage event.
     */
    private void syncTabSelection() {
        binding.content.pager.setCurrentItem(selectedTabIndex);
        applyTabBackground(binding.content.headerView, selectedTabIndex);
        applyTabBackground(navHeaderLayout, selectedTabIndex);
        applyStatusBarColor(selectedTabIndex);
        updateTabIconTint();
    }

    /**
     * Ignores the dialog and button arguments and starts the system intent for installing voice
     * data.
     */
    private void onInstallTtsDataClicked(DialogInterface dialog, int option) {
        startActivity(new Intent("android.speech.tts.engine.INSTALL_TTS_DATA"));
    }


    /**
     * BUTTON1 has the same value as the positive ("Yes") button, so "No" does nothing. The market:
     * URI opens the store app's page for the package.
     */
    private void onDictSharpInstallClicked(DialogInterface dialog, int option) {
        if (option == DialogInterface.BUTTON1) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("market://details?id=" + getDictSharpPackageName()));
                startActivity(intent);
            } catch (Exception e) {
                // Without a store app, the store's web page
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + getDictSharpPackageName())));
            }
        }
    }


    /**
     * Called 500 ms after handleSharedText selects the voice tab; nothing happens if the fragment
     * is missing.
     */
    private void applySharedVoiceText(String text) {
        VoiceFragment fragment = getVoiceTabFragment();
        if (fragment != null)
            fragment.translate(text);
    }

    /**
     * Called 500 ms after handleSharedText selects the text tab. Shared text passes true to
     * startTranslation, while speech and photo results pass false.
     */
    private void applySharedText(String text) {
        TranslateFragment fragment = getTextTabFragment();
        if (fragment != null)
            fragment.startTranslation(text, true);
    }

    /**
     * Same as onDictSharpInstallClicked, including the web fallback, for the package from
     * getOcrPackageName.
     */
    private void onOcrInstallClicked(DialogInterface dialog, int option) {
        if (option == DialogInterface.BUTTON1) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("market://details?id=" + getOcrPackageName()));
                startActivity(intent);
            } catch (Exception e) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + getOcrPackageName())));
            }
        }
    }

    /**
     * Runs off the main thread through fetchRemoteConfigAsync. The parsed JSON is stored under
     * KEY_APP_REMOTE_CONFIG on the UI thread, and then the popup image is downloaded from the
     * popup info read at that moment. A failure to fetch or parse is logged, and the stored config
     * stays as it was.
     */
    private void fetchRemoteConfig() {
        String url =AppUtils.buildUrl(String.format("/dictboxapp/appconfig_3.json?&rmoreapps=true&rdictslangs=true"));
        Log.e("dbx", "appurl: " + url);
        try {
            String textData = AppUtils.fetchUrlOrNull(url);
            JSONObject object = new JSONObject(textData);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        MainApplication.getPreferences().put("KEY_APP_REMOTE_CONFIG", object);
                        MainApplication.savePreferences();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    downloadPopupImage(fetchAppPopupInfo());
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * AsyncTask.execute runs the runnable on the shared serial executor, so it never blocks the UI
     * thread.
     */
    private void fetchRemoteConfigAsync(){
        AsyncTask.execute(() -> {
            fetchRemoteConfig();
        });
    }

    /**
     * Starts the colour reveal from the point where the finger lifts. Returning false lets the tab
     * still handle the touch as a normal click.
     */
    private boolean onTabTouch(int index, View tab, MotionEvent event){
        if (event.getAction() == MotionEvent.ACTION_UP) {
            animateThemeReveal(index, event.getRawX(), event.getRawY());
        }
        return false;
    }

    /**
     * Runs 200 ms after the drawer tap. Entries that leave for another app or screen uncheck
     * themselves so they do not stay highlighted, and menu_home does nothing.
     */
    private void handleMenuItem(int itemId, MenuItem item){
        if (itemId == R.id.menu_home) {
            // no action for this item
        } else if (itemId == R.id.menu_history) {
            if (PremiumManager.getInstance().isPremium()) {
                // A premium-only entry. It passes no tag or side, tab 0 and true to
                // openLanguageSelector.
                openLanguageSelector(null, null, 0, true);
            } else {
                openUpgradeScreen(false);
            }
        } else if (itemId == R.id.menu_ocr) {
            launchOcrApp();
            item.setChecked(false);
        } else if (itemId == R.id.menu_openDictSharp) {
            launchDictSharpApp();
            item.setChecked(false);
        } else if (itemId == R.id.menu_upgrade) {
            item.setChecked(false);
            openUpgradeScreen(false);
        } else if (itemId == R.id.menu_remove_ads) {
            item.setChecked(false);
            // Queries purchases with true instead of opening the upgrade screen.
            billingLifecycle.queryPurchases(true);
        } else if (itemId == R.id.menu_about) {
            showAboutDialog();
        } else if (itemId == R.id.menu_share) {
            ShareHelper.shareApp(this);
        } else if (itemId == R.id.menu_share_txt) {
            ShareHelper.shareAppText(this);
        } else if (itemId == R.id.menu_like) {
            ShareHelper.openPlayStore(this);
        }
    }

    /**
     * Only a successful request is followed up: the review flow launches with the returned
     * ReviewInfo, and an event is logged when that flow completes. A failed request ends with no
     * further event.
     */
    private void onReviewFlowComplete(Task<ReviewInfo> task){
        if (task.isSuccessful()) {
            MainApplication.logFirebaseEvent("rateapp_created_request_succeeded", 1.0f);
            ReviewInfo reviewInfo = task.getResult();
            if (reviewManager != null) {
                MainApplication.logFirebaseEvent("rateapp_requested_rate_app",1.0f);
                Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                    MainApplication.logFirebaseEvent("rateapp_requested_succeeded",1.0f);
                });
            }
        }
    }

    /**
     * TabLayoutMediator calls this once per page. The position picks the icon and the tab_names
     * label; the icon starts in the unselected tint, and the tab gets the touch listener for the
     * reveal animation.
     */
    private void configureTab(int unselectedColor, TabLayout.Tab tab, int position){
        tab.setIcon(tabIconResIds[position]);
        tab.setText(getResources().getStringArray(R.array.tab_names)[position]);
        tab.getIcon().setColorFilter(unselectedColor, PorterDuff.Mode.SRC_IN);
        tab.view.setOnTouchListener((tabView, event) -> {
            return onTabTouch(position, tabView, event);
        });
    }
    /**
     * The emitted value is not used; updateBillingMenuItems reads PremiumManager instead.
     */
    private void onBillingStateChanged(Boolean isPremium){
        updateBillingMenuItems();
    }
    /**
     * Logs a start event, then asks for a ReviewInfo; onReviewFlowComplete continues
     * asynchronously.
     */
    private void requestAppReview() {
        reviewManager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        MainApplication.logFirebaseEvent("rateapp_start_request_method",1.0f);
        request.addOnCompleteListener(task -> {
            onReviewFlowComplete(task);
        });
    }

    /**
     * Page fragments use this to reach the camera path (false) through the premium gate.
     */
    @Override
    public void selectImage() {
        openImageSource(false);
    }

    /**
     * Grows the overlay dividerView as a circle in the new tab colour from the touch point, then
     * recolours the header and drawer header and hides the overlay. The radius is 1.2 times the
     * larger side, so a 1080 by 168 overlay ends at 1296 px, past its 1093 px diagonal. The touch
     * y is moved into the overlay's frame by subtracting the tab bar's top.
     */
    public void animateThemeReveal(int tabIndex, float x, float y) {
        binding.content.dividerView.setVisibility(View.VISIBLE);
        int viewWidth = binding.content.dividerView.getWidth();
        int viewHeight = binding.content.dividerView.getHeight();
        int centerY = (int) y - binding.content.firstTabs.getTop();
        float finalRadius = Math.max(viewWidth, viewHeight) * 1.2f;
        Animator anim = io.codetail.animation.ViewAnimationUtils.createCircularReveal(binding.content.dividerView, (int) x, centerY, 0, finalRadius);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(400);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                applyTabBackground(binding.content.headerView, tabIndex);
                applyTabBackground(navHeaderLayout, tabIndex);
                binding.content.dividerView.setVisibility(View.INVISIBLE);

            }
        });
        // The status bar and overlay colour change at the start; the header and drawer header
        // change only when the animation ends.
        applyStatusBarColor(tabIndex);
        applyTabBackground(binding.content.dividerView, tabIndex);
        anim.start();

    }


    /**
     * When the entry has a getCategory() value, Glide loads it as a bitmap into its cache, keeping
     * both the source data and the decoded result on disk. The detail screen opens with the id
     * either way.
     */
    @Override
    public void openPhotoDetail(String detectedObjectId) {
        Project object = RealmDatabase.getInstance().findTranslation(detectedObjectId);
        if (object != null && object.getCategory() != null) {
            com.bumptech.glide.RequestBuilder requestBuilder = com.bumptech.glide.Glide.with(getApplicationContext())
                    .asBitmap().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
            requestBuilder.load(object.getCategory());
            requestBuilder.preload();
        }
        Intent intent = new Intent(this, DetailPhotoActivity.class);
        intent.putExtra("detect_object_id_extra", detectedObjectId);
        startActivity(intent);
    }


    @Override
    public void share(String detectedObjectId) {
        shareText(detectedObjectId);
    }

    String getDictSharpPackageName() {
        return "com.grandsons.dictsharp";
    }

    /**
     * Page fragments come from the application object rather than the pager, so each may be null;
     * every caller here checks for that.
     */
    StarredFragment getCameraTabFragment() {
        return MainApplication.getAppInstance().getStarredFragment();
    }

    TranslateFragment getTextTabFragment(){
        return MainApplication.getAppInstance().getTranslateFragment();
    }

    VoiceFragment getVoiceTabFragment(){
        return MainApplication.getAppInstance().getVoiceFragment();
    }

    String getOcrPackageName() {
        return "image.to.text.ocr";
    }


    /**
     * Tells the selector which tab asked, with false as the last argument, unlike the drawer's
     * history entry.
     */
    @Override
    public void openLanguagePicker(String tag, LanguageSide type) {
        openLanguageSelector(tag, type, selectedTabIndex, false);
    }

    /**
     * The item id is captured now and the action runs 200 ms later, after closeDrawer has been
     * called. Returning true marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        new Handler().postDelayed(() -> {
            handleMenuItem(itemId, item);
        }, 200);
        binding.drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void speak(String text, Phrase language) {
       speakOrDownloadText(text, language);
    }

    /**
     * Hides the star when it is disabled and switches between the filled and outline icons by
     * starred state.
     */
    @Override
    public void setStarButton(boolean enabled, boolean starred) {
        if (actionMenuItem != null) {
            actionMenuItem.setVisible(enabled);
            if (starred) {
                actionMenuItem.setIcon(R.drawable.ic_favoritefill);
            } else {
                actionMenuItem.setIcon(R.drawable.ic_favorite);
            }
        }
    }

    /**
     * true anchors the pager's top under the secondary history/starred row, and false directly
     * under the main tab bar. Each branch clones the root constraints, changes that one connection
     * and reapplies them.
     */
    @Override
    public void setEnabled(boolean enable) {
        if (enable) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(binding.content.rootLayout);
            constraintSet.connect(R.id.pager, ConstraintSet.TOP, R.id.second_tabs, ConstraintSet.BOTTOM, 0);
            constraintSet.applyTo(binding.content.rootLayout);
        } else {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(binding.content.rootLayout);
            constraintSet.connect(R.id.pager, ConstraintSet.TOP, R.id.first_tabs, ConstraintSet.BOTTOM, 0);
            constraintSet.applyTo(binding.content.rootLayout);
        }
    }

    /**
     * 2 brings a language id and side, 3 an image URI, 5 speech matches, 6 a bookmark entry id, 7
     * recognised text, and 8 the voice-data check. Other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    if (intent != null) {
                        String languageID = intent.getStringExtra("language_id_extra");
                        // The side arrives as a serialized LanguageSide extra.
                        LanguageSide side = (LanguageSide) intent.getSerializableExtra("type_language_extra");
                        handleLanguageResult(languageID, side);
                    }
                }
                break;
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                   if (intent != null){
                       if (intent.getData() != null){
                           Uri uri = intent.getData();
                           openPhotoTranslateWithUri(uri);
                       }
                   }
                }
                break;
            case 5:
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    ArrayList<String> matches = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Only the first match is used, which is the recognizer's most confident
                    // result.
                    if (matches.size() > 0) {
                        handleVoiceResult(matches.get(0));
                    }
                }else {
                    // Cancelled or failed recognition still reaches the page, as an empty string.
                    handleVoiceResult("");
                }
                break;
            case 6:
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    String noteId = intent.getStringExtra("text_translate_id_extra");
                    boolean isHistory = intent.getBooleanExtra("from_history_extra", false);
                    // from_history_extra chooses between the history lookup and the
                    // saved-translation lookup for the same id.
                    if (isHistory){
                        showHistoryTranslation(noteId);
                    }  else {
                        showTranslationById(noteId);
                    }
                }
                break;
            case 7: {
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    String text = intent.getStringExtra("text_recognize_extra");
                    handleTextRecognitionResult(text);
                }
                break;
            }
            case 8: {
                try {
                    // A pass means voice data is present: the named engine is preferred when
                    // installed, otherwise the default engine is used. Any other result shows a
                    // toast and creates no engine, and a constructor failure clears the field.
                    if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                        if (PackageSignatures.isPackageInstalled(getPackageManager(),
                                "com.google.android.tts")) {
                            textToSpeech = new TextToSpeech(this, this, "com.google.android.tts");
                        } else {
                            textToSpeech = new TextToSpeech(this, this);
                        }
                    } else {
                        Toast.makeText(this, "Text to Speech is not available. Please install Google TTS it in Settings.",
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    textToSpeech = null;
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Handled in order: an open drawer is closed first, and on the image tab its fragment may
     * consume the press. Otherwise, non-premium users may see an exit ad dialog, where confirm
     * leaves the screen and cancel stays.
     */
    @Override
    public void onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            boolean handle = false;
            if (selectedTabIndex == 2) {
                StarredFragment fragment = getCameraTabFragment();
                if (fragment != null) {
                   handle = fragment.handleBackPress();
                }
            }
            if (!handle) {
                if (AdManager.getInstance().shouldShowNativeAd(true) && !PremiumManager.getInstance().isPremium()) {
                    DialogHelper.getInstance().showExitAd(this, new DialogHelper.Callback() {
                        @Override
                        public void onConfirm() {
                            // MainActivity.super is needed to reach the superclass method from
                            // inside the anonymous callback.
                            MainActivity.super.onBackPressed();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    MainApplication.logAnalyticsEvent("show_native_ad_exit", 1.0F);
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    /**
     * The call order matters. The binding must exist before any view access, and adContainer is
     * set before anything can load a banner. Saved flags are restored before setup reads them.
     * setupDrawer runs before tab syncing because of navHeaderLayout, setupViewPager runs before
     * setupBottomTabs so the tabs exist, and the launch intent is handled only after that so
     * shares can select a tab.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        dlg.Show(this);
        dlg.Show(this);
        dlg.Show(this);
        super.onCreate(savedInstanceState);
        binding = DrawerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        adContainer = binding.content.contentPanel;
        MobileAds.initialize(getApplicationContext());

        AdManager.init(getApplicationContext());
        new AppOpenManager(MainApplication.getAppInstance());
        RemoteConfigManager.getInstance().fetchConfig();
        billingLifecycle = ((MainApplication) getApplication()).getBillingLifecycle();
        // Registered here and removed in onDestroy; onRefresh is called through it.
        DataChangeNotifier.getInstance().addListener(this);
        if (savedInstanceState != null) {
            isFirstOpen = savedInstanceState.getBoolean("isFirstOpen");
            isStartGallery = savedInstanceState.getBoolean("isStartGallery");
            showHistoryMode = savedInstanceState.getBoolean("showHistoryMode");
        }
        // Starts the config download in the background; its result is stored later on the UI
        // thread.
        fetchRemoteConfigAsync();
        setSupportActionBar(binding.content.toolbar);
        getSupportActionBar().setTitle(null);
        setupDrawer();
        setupViewPager();
        setupBottomTabs();
        setupTabs();
        updateTabLayoutVisibility();
        initTextToSpeech();
        handleLaunchIntent();
        initBackgroundService();
        observeBillingState();
        // Shows a popup from whatever popup info is available now; the background download runs
        // separately.
        showAppPopup(fetchAppPopupInfo());
        if (PremiumManager.getInstance().isPremium()) {
            MainApplication.logFirebaseEvent("aocreate_upgraded", 1.0f);
        } else {
            MainApplication.logFirebaseEvent("aocreate_free", 1.0f);
        }
    }

    /**
     * Tabs 0 and 1 share the menu with the starred item and refresh its state, tab 2 gets its own
     * menu, and any other index leaves the menu empty. This runs again after each
     * invalidateOptionsMenu from a tab change.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (selectedTabIndex == 0 || selectedTabIndex == 1) {
            getMenuInflater().inflate(R.menu.menu_main, menu);
            actionMenuItem = menu.findItem(R.id.menu_starred);
            refreshTabFragmentMenu();
        } else if (selectedTabIndex == 2) {
            getMenuInflater().inflate(R.menu.menu_translate, menu);
        }
        return true;
    }

    /**
     * Releases the text-to-speech engine and unregisters from DataChangeNotifier, matching the
     * addListener in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        DataChangeNotifier.getInstance().removeListener(this);

    }

    /**
     * On success, the engine's language is set to US English. An error drops the engine, so
     * speakWithTts returns without speaking.
     */
    @Override
    public void onInit(int status) {
        try {
            if (status == TextToSpeech.SUCCESS) {
                if (textToSpeech != null) {
                    textToSpeech.setLanguage(Locale.US);
                }
            } else if (status == TextToSpeech.ERROR) {
                textToSpeech = null;
            }
        } catch (Exception e) {
            textToSpeech = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, such as those in handleLaunchIntent and
        // handleSendIntent, see this new intent.
        setIntent(intent);
        handleLaunchIntent();
    }

    /**
     * menu_select_image clears any pending share so the gallery path opens the picker.
     * menu_starred toggles the star on the text or voice page. menu_bookmark opens the bookmark
     * screen with the current tab, and the chosen entry comes back as request code 6.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_select_image) {
            pendingImageUri = null;
            openImageSource(true);
        } else if (id == R.id.menu_starred) {
            if (selectedTabIndex == 0) {
                TranslateFragment fragment = getTextTabFragment();
                if (fragment != null)
                    fragment.toggleStar();
            } else if (selectedTabIndex == 1) {
                VoiceFragment fragment = getVoiceTabFragment();
                if (fragment != null)
                    fragment.toggleStar();
            }
        } else if (id == R.id.menu_bookmark) {
            Intent intent = new Intent(this, BookmarkTranslateActivity.class);
            intent.putExtra("from_tab_index_extra", selectedTabIndex);
            startActivityForResult(intent, 6);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops any speech when the screen leaves the foreground and marks it not resumed for the
     * delayed review check.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
    }

    /**
     * 100 is the camera request and 101 the storage request, and a grant continues the photo flow.
     * After a denial, the settings dialog appears only when some permission was denied with no
     * rationale left; otherwise nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean permissionResultGranted;
        switch (requestCode) {
            case 100:
                permissionResultGranted = PermissionHelper.isPermissionResultGranted(requestCode, 100, grantResults);
                if (permissionResultGranted) {
                    openPhotoTranslate();
                } else {
                    boolean cameraPermanentlyDenied = false;
                    for (int index = 0; index < permissions.length; index++) {
                        // denied and the system no longer shows a rationale
                        if (grantResults[index] != PackageManager.PERMISSION_GRANTED
                                && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[index])) {
                            cameraPermanentlyDenied = true;
                            break;
                        }
                    }
                    if (cameraPermanentlyDenied) {
                        DialogHelper.getInstance().showConfirmDialog(this, "Permission needed", "This app really need to use this permission, you wont to authorize it?", "OK", new DialogHelper.Callback() {
                            @Override
                            public void onConfirm() {
                                PermissionHelper.openAppSettings(MainActivity.this,getPackageName());
                            }

                            @Override
                            public void onCancel() {

                            }
                        });

                    }
                }
                break;
            case 101:
                permissionResultGranted = PermissionHelper.isPermissionResultGranted(requestCode, 101, grantResults);
                if (permissionResultGranted) {
                    processPendingImage();
                } else {
                    boolean storagePermanentlyDenied = false;
                    for (int index = 0; index < permissions.length; index++) {
                        // denied and the system no longer shows a rationale
                        if (grantResults[index] != PackageManager.PERMISSION_GRANTED
                                && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[index])) {
                            storagePermanentlyDenied = true;
                            break;
                        }
                    }
                    if (storagePermanentlyDenied) {
                        DialogHelper.getInstance().showConfirmDialog(this, "Permission needed", "This app really need to use this permission, you wont to authorize it?", "OK", new DialogHelper.Callback() {
                            @Override
                            public void onConfirm() {
                                PermissionHelper.openAppSettings(MainActivity.this,getPackageName());
                            }

                            @Override
                            public void onCancel() {

                            }
                        });

                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * Each return to the screen refreshes the toolbar star and the banner and clears
     * MainApplication's inBackground flag.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        refreshTabFragmentMenu();
        isFirstOpen = false;
        MainApplication.getInstance().inBackground = false;
        loadBannerAd();
    }

    /**
     * Saves the three flags that onCreate restores; the tab index lives in PrefsHelper instead.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isFirstOpen", isFirstOpen);
        outState.putBoolean("isStartGallery", isStartGallery);
        outState.putBoolean("showHistoryMode", showHistoryMode);
    }

    /**
     * Counts starts in preferences and, on selected starts, schedules a review check 2 s later.
     * With step 10 (free), the test (start + 5) % 10 == 0 holds on starts 5, 15 and 25; premium
     * uses step 30, giving 5, 35 and 65. A request deferred from an earlier start also triggers
     * the check.
     */
    @Override
    protected void onStart() {
        super.onStart();
        int startInt = MainApplication.getPreferences().optInt("start-count", 0) + 1;
        MainApplication.putPreference("start-count", startInt);
        boolean premium = PremiumManager.getInstance().isPremium();
        int step = premium ? 30 : 10;
        if ((startInt + step - 5) % step == 0 || shouldRateOnNextStart) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainApplication.logFirebaseEvent("rateapp_beforecheckontop",1.0f);
                    // If the screen is not resumed when the 2 s wait ends, the request is deferred
                    // to the next start.
                    if (isResumed){
                        requestAppReview();
                        shouldRateOnNextStart = false;
                    } else {
                        shouldRateOnNextStart = true;
                    }

                }
            }, 2000L);
        }
    }

    @Override
    protected void onStop() {
        // Writes preferences, including the start-count from onStart, before the activity stops.
        MainApplication.savePreferences();
        super.onStop();
    }

    /**
     * DataChangeNotifier callback; it calls markReloadPending on the image-tab fragment if that
     * fragment is present.
     */
    @Override
    public void onRefresh() {
        StarredFragment fragment = getCameraTabFragment();
        if (fragment != null)
            fragment.markReloadPending();
    }


    /**
     * Uses the free-form model, with the language's note as the recognizer language and
     * getTranslation() when the note is empty; the result returns as request code 5. If no
     * recognizer activity exists, the store page for the named search package opens, through
     * market: or, failing that, the web URL.
     */
    @Override
    public void startSpeechInput(Phrase language) {
        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language.getNote().isEmpty() ?language.getTranslation() :language.getNote());
            startActivityForResult(intent, 5);
        } catch (ActivityNotFoundException e) {
            String appPackageName = "com.google.android.googlequicksearchbox";
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(
                        new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }

        }
    }

    /**
     * Page fragments call this to show the upgrade screen, passing false as the drawer entries do.
     */
    @Override
    public void requestUpgrade() {
        openUpgradeScreen(false);
    }
}
