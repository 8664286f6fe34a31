/*
 * Lets the user pick a translation language, or, in offline mode, download and remove offline
 * language models. onCreate reads the intent extras, fills two lists (selected or recent, and
 * available or all), and hands them to a TranslationAdapter. A tap on an item goes to
 * handleLanguageTap, which offers a remove, premium or download dialog. The item action goes to
 * onLanguageSelected, which returns the picked language's uuid to the caller. The activity also
 * registers with SyncNotifier so that onStateChanged can refresh the lists when model state
 * changes.
 */
package solmenia.app.translatez.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import solmenia.app.translatez.R;
import solmenia.app.translatez.adapter.TranslationAdapter;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.binding.ListBinding;
import solmenia.app.translatez.enums.InputSource;
import solmenia.app.translatez.enums.LanguageSide;
import solmenia.app.translatez.enums.TranslationMode;
import solmenia.app.translatez.helper.DialogHelper;
import solmenia.app.translatez.helper.OfflineTranslator;
import solmenia.app.translatez.helper.PremiumManager;
import solmenia.app.translatez.helper.RealmDatabase;
import solmenia.app.translatez.e.StateListener;
import solmenia.app.translatez.listeners.SyncNotifier;
import solmenia.app.translatez.f.Phrase;
import solmenia.app.translatez.utils.ConnectivityReceiver;
import solmenia.app.translatez.utils.LanguageComparator;

import java.util.ArrayList;
import java.util.Collections;

public class LanguageActivity extends BaseActivity implements StateListener {

    /**
     * In offline mode this holds the downloaded or pending languages; otherwise it holds the
     * recent languages for the chosen side.
     */
    private ArrayList<Phrase> selectedLanguages = new ArrayList<>();
    private String languageId;
    private LanguageSide languageType;
    private int fromTabIndex;

    private TranslationAdapter adapter;
    private ArrayList<Phrase> availableLanguages = new ArrayList<>();
    private ListBinding binding;

    /**
     * Starts as true, so an intent with no extras leaves the screen in offline mode.
     */
    private boolean offlineMode = true;
    /**
     * Set only outside offline mode, and returned by the delayed finish or by the toolbar back
     * button.
     */
    private Phrase pendingLanguage = null;

    private void loadIntentExtras() {
        if (getIntent().getExtras() == null) return;

        // getBoolean defaults to false, so the offline screen appears only when the extra is
        // present and true, or when there are no extras at all.
        offlineMode = getIntent().getExtras().getBoolean("offline_mode_extra");
        if (offlineMode) {
            binding.titleText.setText("Offline Mode");
            // Returning here leaves languageType and languageId null and fromTabIndex 0, so
            // offline mode uses the case 0 colours and never returns a result.
            return;
        }

        languageType = (LanguageSide) getIntent().getExtras().getSerializable("type_language_extra");
        languageId = getIntent().getExtras().getString("language_id_extra");
        fromTabIndex = getIntent().getIntExtra("from_tab_index_extra", 0);

        if (fromTabIndex == InputSource.Voice.getValue()) {
            binding.titleText.setText("Select a language");
        } else {
            binding.titleText.setText(languageType == LanguageSide.TO ? "Translate to" : "Translate from");
        }
    }

    private void applyThemeColors() {
        // Indices 0, 1 and 2 each choose a header colour and a status-bar colour; any other index
        // keeps the layout and theme defaults.
        switch (fromTabIndex) {
            case 0:
                binding.listHeader.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.textHeaderColor, getTheme()));
                // The status-bar colour calls need API 21, so older devices get only the header
                // colour.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
                }
                break;
            case 1:
                binding.listHeader.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimarySkype, getTheme()));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDarkSkype));
                }
                break;
            case 2:
                binding.listHeader.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimaryDropbox, getTheme()));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDarkDropbox));
                }
                break;
        }
    }

    private void setupAdapter() {
        // Labels for the adapter's two sections: downloaded/available in offline mode, and
        // recent/all otherwise.
        String[] actions = new String[]{
                getString(offlineMode ? R.string.downloaded_languages : R.string.recent_languages),
                getString(offlineMode ? R.string.available_languages : R.string.all_languages)
        };

        // The adapter keeps the current list objects, so loadLanguages must run first, because the
        // online branch replaces both lists rather than filling them.
        adapter = new TranslationAdapter(getApplicationContext(), selectedLanguages, availableLanguages, actions, offlineMode);
        adapter.setSelectedCode(languageId);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        binding.recyclerView.setAdapter(adapter);

        adapter.setListener(new TranslationAdapter.ItemListener() {
            @Override
            public void onItemSelected(Phrase language, int index) {
                handleLanguageTap(language, index);
            }

            @Override
            public void onItemAction(Phrase language) {
                onLanguageSelected(language);
            }
        });
    }

    private void loadLanguages() {
        if (offlineMode) {
            // The offline branch empties and refills the same list objects, so the adapter sees
            // the new contents when it is later notified.
            ArrayList<Phrase> allLanguages = RealmDatabase.getInstance().getOfflineLanguages();
            selectedLanguages.clear();

            // The loop walks backwards, so removing index i does not shift the entries still to be
            // visited. For example, with [en, zh-CN, fr] and fr downloaded: fr moves to selected,
            // zh-CN is dropped, and en stays available.
            for (int i = allLanguages.size() - 1; i >= 0; i--) {
                Phrase lang = allLanguages.get(i);
                boolean isDownloaded = MainApplication.getAppInstance().offlineTranslator.downloadedLanguages.contains(lang.getTranslation());
                boolean isPending = MainApplication.getAppInstance().offlineTranslator.pendingLanguages.contains(lang.getTranslation());

                if (isDownloaded || isPending) {
                    selectedLanguages.add(0, lang);
                    allLanguages.remove(i);
                } else if (lang.getTranslation().contains("zh-")) {
                    allLanguages.remove(i);
                }
            }

            availableLanguages.clear();
            availableLanguages.addAll(allLanguages);
            Collections.sort(selectedLanguages, new LanguageComparator());

        } else {
            selectedLanguages = RealmDatabase.getInstance().getRecentLanguages(languageType);

            // Voice input and the target side cannot use "auto", so the first "auto" entry is
            // removed. The loop breaks after one match.
            if (fromTabIndex == InputSource.Voice.getValue() || languageType == LanguageSide.TO) {
                for (int i = 0; i < selectedLanguages.size(); i++) {
                    if (selectedLanguages.get(i).getTranslation().equals("auto")) {
                        selectedLanguages.remove(i);
                        break;
                    }
                }
            }

            // When there is no history, the currently chosen language is shown instead, if its id
            // resolves to a language.
            if (selectedLanguages.size() == 0) {
                Phrase currentLanguage = RealmDatabase.getInstance().findLanguageById(languageId);
                if (currentLanguage != null) {
                    selectedLanguages.add(currentLanguage);
                }
            }

            Integer[] types = new Integer[]{
                    TranslationMode.Translate.getValue(),
                    TranslationMode.Both.getValue()
            };

            // The detect side asks for [Detect, Both] in place of [Translate, Both].
            if (languageType == LanguageSide.DETECT) {
                types[0] = TranslationMode.Detect.getValue();
            }

            availableLanguages = RealmDatabase.getInstance().getLanguagesByType(types);

            // Auto-detect is offered only for text input on the source side. The sort below may
            // move it from the front.
            if (fromTabIndex == InputSource.Text.getValue() && languageType == LanguageSide.FROM) {
                Phrase autoDetect = RealmDatabase.getInstance().findLanguageByKey("auto");
                if (autoDetect != null) {
                    availableLanguages.add(0, autoDetect);
                }
            }
        }

        Collections.sort(availableLanguages, new LanguageComparator());
    }

    private void finishWithResult(Phrase selectedLanguage) {
        // A result is set only for a real pick that differs from the current language. Otherwise
        // the activity finishes without calling setResult.
        if (selectedLanguage != null && !selectedLanguage.getUuid().equals(languageId)) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("language_id_extra", selectedLanguage.getUuid());
            resultIntent.putExtra("type_language_extra", languageType);
            setResult(RESULT_OK, resultIntent);
        }
        finish();
        // Runs right after finish, so the closing animation slides this screen down.
        overridePendingTransition(R.anim.stay, R.anim.slide_down);
    }

    private void handleLanguageTap(Phrase language, int position) {
        MainApplication.logAnalyticsEvent("Tap_Download_Language", 1.0f);

        OfflineTranslator translator = MainApplication.getAppInstance().offlineTranslator;

        // Three outcomes: a downloaded language offers removal, a non-premium user is offered the
        // upgrade, and only a premium user can start a download.
        if (translator.downloadedLanguages.contains(language.getTranslation())) {
            DialogHelper.getInstance().showMessageDialog(
                    this,
                    language.getText(),
                    getString(R.string.remove_language_message),
                    "Remove",
                    new DialogHelper.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            translator.deleteModel(language.getTranslation());
                        }

                        @Override
                        public void onCancel() {}
                    }
            );

        } else if (!PremiumManager.getInstance().isPremium()) {
            DialogHelper.getInstance().showMessageDialog(
                    this,
                    getString(R.string.tts_premium),
                    getString(R.string.premium_message),
                    "Continue",
                    new DialogHelper.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            openUpgradeScreen(false);
                        }

                        @Override
                        public void onCancel() {}
                    }
            );

        } else {
            DialogHelper.getInstance().showMessageDialog(
                    this,
                    language.getText(),
                    getString(R.string.download_language_message),
                    "Download",
                    new DialogHelper.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            String langCode = language.getTranslation();
                            // Drops the region suffix before downloading, so "zh-CN" becomes "zh".
                            if (langCode.contains("-")) {
                                langCode = langCode.substring(0, langCode.indexOf("-"));
                            }

                            if (ConnectivityReceiver.isConnected()) {
                                MainApplication.logAnalyticsEvent("Start_Download_Language", 1.0f);
                                translator.downloadModelDefault(langCode);

                                // In offline mode the tapped language moves to the
                                // downloaded/pending section, so both lists are rebuilt. Otherwise
                                // only the tapped row is redrawn.
                                if (offlineMode) {
                                    loadLanguages();
                                    adapter.notifyDataSetChanged();
                                } else {
                                    adapter.notifyItemChanged(position);
                                }
                            } else {
                                // With no connection, downloadModel is still called, and the user
                                // is told there is no connection.
                                translator.downloadModel(langCode);
                                Toast.makeText(LanguageActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCancel() {}
                    }
            );
        }
    }

    private void onLanguageSelected(Phrase language) {
        // Item actions are ignored in offline mode.
        if (!offlineMode) {
            pendingLanguage = language;
            // The 100 ms redraw is posted before the 150 ms finish, so the list is redrawn before
            // the activity closes with the pick.
            new Handler().postDelayed(() -> refreshAdapter(), 100);
            new Handler().postDelayed(() -> finishWithPendingLanguage(), 150);
        }
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    private void finishWithPendingLanguage() {
        finishWithResult(pendingLanguage);
    }

    @Override
    public void onBackPressed() {
        // Back discards any pending pick. The toolbar backButton returns it instead.
        finishWithResult(null);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.backButton) {
            finishWithResult(pendingLanguage);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        SyncNotifier.getInstance().addListener(this);

        loadIntentExtras();
        loadLanguages();
        setupAdapter();
        applyThemeColors();

        adContainer = binding.bannerLayout;
        loadBannerAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener that onCreate registered, so notifications stop once the activity
        // is destroyed.
        SyncNotifier.getInstance().removeListener(this);
    }

    @Override
    public void onStateChanged() {
        // Only the offline lists depend on model download state, so only they are rebuilt. Both
        // modes redraw the list.
        if (offlineMode) {
            loadLanguages();
        }
        adapter.notifyDataSetChanged();
    }
}
