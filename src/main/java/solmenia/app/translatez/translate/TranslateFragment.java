/*
 * Drives the text translation screen: a source label (firstLabel) that opens an inline editor
 * panel (leftPanel), two language labels and a result label (fourthLabel). Text from the editor, a
 * language change or a swap ends in translateOnline, sometimes after an interstitial ad in
 * translateAfterAd. translateOnline hands a TranslateCallback to OnlineTranslator, and that
 * callback, or its OfflineCallback fallback, writes the result and calls updateViews. suppressStar
 * is shared with those callbacks and marks a translation in flight. onCreate loads the languages
 * that updateViews dereferences, and binding exists only from onCreateView on.
 */
package solmenia.app.translatez.translate;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import solmenia.app.translatez.R;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.binding.SearchBarBinding2;
import solmenia.app.translatez.enums.LanguageSide;
import solmenia.app.translatez.enums.TabType;
import solmenia.app.translatez.e.SimpleCallback;
import solmenia.app.translatez.f.Conversation;
import solmenia.app.translatez.f.Note;
import solmenia.app.translatez.f.Phrase;
import solmenia.app.translatez.helper.AdManager;
import solmenia.app.translatez.helper.RealmDatabase;
import solmenia.app.translatez.network.NetworkInitializer;
import solmenia.app.translatez.network.OnlineTranslator;
import solmenia.app.translatez.utils.AppUtils;
import solmenia.app.translatez.utils.ClipboardHelper;

import java.util.ArrayList;

public class TranslateFragment extends TranslationFragment implements View.OnClickListener {

    /**
     * Null until onCreateView; several methods return early while it is null.
     */
    SearchBarBinding2 binding;
    /**
     * getTranslation() is the code sent to the translator, where "auto" asks for detection;
     * getPronunciation() is compared with "left" to pick text alignment.
     */
    Phrase fromLanguage;
    /**
     * Defaults to "en" until an auto-detect translation reports a language; the speak-source
     * button uses it.
     */
    String detectedLanguage = "en";

    private Phrase toLanguage;
    /**
     * Source text saved when the editor opens, put back into firstLabel when editing ends without
     * DONE.
     */
    private String pendingText = "";

    private void bindClickListeners() {
        binding.centerPanel.setOnClickListener(this);

        binding.panel.setOnClickListener(this);
        binding.settingsButton.setOnClickListener(this);
        binding.searchButton.setOnClickListener(this);
        binding.backButton.setOnClickListener(this);
        binding.clearButton.setOnClickListener(this);
        binding.sortButton.setOnClickListener(this);
        binding.filterButton.setOnClickListener(this);
        binding.micButton.setOnClickListener(this);
        binding.moreButton.setOnClickListener(this);
        binding.closeButton.setOnClickListener(this);
        binding.firstLabel.setOnClickListener(this);
    }

    private void bindInputListeners() {
        // Editor actions go through handleEditorAction so DONE can start a translation.
        binding.searchInput.setOnEditorActionListener((textView, actionId, keyEvent) -> handleEditorAction(textView,actionId,keyEvent));

        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * DONE closes the editor and translates the trimmed input, possibly after an ad. A null event
     * or the back key closes it and restores pendingText, returning false so the default handling
     * still runs.
     */
    private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            closeEditor();
            String searchText = binding.searchInput.getText().toString().trim();
            startTranslation(searchText, true);
            return true;
        }

        if (event == null || event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            closeEditor();
            binding.firstLabel.setText(pendingText);
        }

        return false;
    }

    /**
     * Copies the source into the input with the caret at the end and a hint naming the source
     * language. Showing leftPanel switches updateViews into input mode. The listener stays
     * disabled until closeEditor re-enables it.
     */
    private void openEditor() {
        pendingText = binding.firstLabel.getText().toString();
        binding.searchInput.setText(pendingText);
        String hint = String.format("Enter text to translate (%s)", fromLanguage.getText());
        binding.searchInput.setHint(hint);
        binding.searchInput.setSelection(binding.searchInput.getText().toString().length());
        updateInputGravity(fromLanguage);
        binding.leftPanel.setVisibility(View.VISIBLE);
        binding.searchInput.requestFocus();
        showKeyboard(binding.searchInput);
        listener.setEnabled(false);
        // false skips the star refresh; in input mode only the clear button is refreshed anyway.
        updateViews(false);
    }

    /**
     * Does not copy the input into firstLabel; callers decide what the source label shows
     * afterwards.
     */
    void closeEditor() {
        hideKeyboard();
        binding.searchInput.clearFocus();
        binding.leftPanel.setVisibility(View.GONE);
        listener.setEnabled(true);
    }

    @SuppressLint("RtlHardcoded")
    private void updateOutputGravity() {
        // Any value other than "left" aligns the text to the right.
        if (fromLanguage.getPronunciation().equals("left")) {
            binding.firstLabel.setGravity(Gravity.TOP | Gravity.LEFT);
        } else {
            binding.firstLabel.setGravity(Gravity.TOP | Gravity.RIGHT);
        }
    }

    @SuppressLint("RtlHardcoded")
    private void updateInputGravity(Phrase language) {
        if (language.getPronunciation().equals("left")) {
            binding.searchInput.setGravity(Gravity.TOP | Gravity.LEFT);
        } else {
            binding.searchInput.setGravity(Gravity.TOP | Gravity.RIGHT);
        }
    }

    @Override
    Phrase getSourceLang() {
        return fromLanguage;
    }

    @Override
    String getSourceText() {
        return binding.firstLabel.getText().toString();
    }

    @Override
    Phrase getTargetLang() {
        return toLanguage;
    }

    @Override
    String getTargetText() {
        return binding.fourthLabel.getText().toString();
    }

    /**
     * Shows a stored pair as-is without translating again, then refreshes views and star state.
     */
    public void restoreTranslation(String source, String target, Phrase from, Phrase to) {
        binding.firstLabel.setText(source);
        binding.fourthLabel.setText(target);
        fromLanguage = from;
        toLanguage = to;
        updateViews(true);
    }

    /**
     * Only a source change alters alignment and triggers a refresh. For either side a non-empty
     * source is translated again at once, skipping the ad path.
     */
    public void onLanguageSelected(Phrase newLanguage, LanguageSide side) {
        if (side == LanguageSide.FROM) {
            fromLanguage = newLanguage;
            binding.secondLabel.setText(newLanguage.getText());
        } else {
            toLanguage = newLanguage;
            binding.thirdLabel.setText(newLanguage.getText());
        }

        if (side == LanguageSide.FROM) {
            updateOutputGravity();
            updateViews(true);
        }

        String text = binding.firstLabel.getText().toString().trim();

        if (!text.equals("")) {
            binding.fourthLabel.setText(null);
            translateOnline(text);
        }
    }

    public void startTranslation(String searchText, boolean isAddAds) {
        // Null, empty and whitespace-only text are ignored before any view changes.
        if (searchText == null || searchText.trim().length() <= 0) return;
        updateViews(true);
        if (searchText.length() > 0) {
            // isAddAds routes through translateAfterAd, which may show an interstitial first.
            if (isAddAds) {
                translateAfterAd(searchText);
            } else {
                translateOnline(searchText);
            }
        }
    }

    /**
     * Swaps the two languages and saves each as the recent language for its new side. Views are
     * not refreshed here; the caller does that.
     */
    void swapLanguages() {
        Phrase temp = fromLanguage;
        fromLanguage = toLanguage;
        toLanguage = temp;
        Note fromNote = new Note(fromLanguage.getUuid(), LanguageSide.FROM.toString());
        Note toNote = new Note(toLanguage.getUuid(), LanguageSide.TO.toString());
        RealmDatabase.getInstance().saveRecentLanguage(fromNote);
        RealmDatabase.getInstance().saveRecentLanguage(toNote);
    }

    /**
     * When full ads are due, the translation runs only in the ad's completion callback; otherwise
     * it runs immediately.
     */
    protected void translateAfterAd(final String text) {
        if (AdManager.getInstance().shouldShowFullAds()) {
            AdManager.getInstance().showInterstitialAd(getActivity(), false, true, new SimpleCallback() {
                @Override
                public void execute() {
                    translateOnline(text);
                }
            });
        } else {
            translateOnline(text);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Swapping clears the old result and, if there is source text, translates it in the new
        // direction through the ad path.
        if (id == R.id.sortButton) {
            Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
            v.startAnimation(shake);
            swapLanguages();
            binding.fourthLabel.setText(null);
            String text = binding.firstLabel.getText().toString().trim();
            updateViews(true);

            if (!text.equals("")) {
                translateAfterAd(text);
            }

        } else if (id == R.id.panel) {
            openEditor();
        } else if (id == R.id.settingsButton) {
            // Pastes clipboard text into the editor input; updateViews disables this button while
            // the source is "auto".
            String clipboardText = AppUtils.getClipboardText(getContext());

            binding.searchInput.setText(clipboardText);
        } else if (id == R.id.searchButton) {
            pendingText = binding.firstLabel.getText().toString();
            binding.firstLabel.setText(null);
            binding.fourthLabel.setText(null);
            NetworkInitializer.init();
            openEditor();
        } else if (id == R.id.backButton) {
            if (listener != null) {
                Phrase language = null;
                // With auto-detection the detected key is looked up; if it has no stored language,
                // the selected source language is used instead.
                if (fromLanguage.getTranslation().equals("auto")) {
                    language = RealmDatabase.getInstance().findLanguageByKey(detectedLanguage);
                } else {
                    language = fromLanguage;
                }

                if (language == null) language = fromLanguage;

                listener.speak(binding.firstLabel.getText().toString(),language);
            }
        } else if (id == R.id.firstLabel) {
            // Speech input for the source language starts only after the interstitial closes when
            // full ads are due.
            if (AdManager.getInstance().shouldShowFullAds()) {
                AdManager.getInstance().showInterstitialAd(getActivity(), false, true, new SimpleCallback() {
                    @Override
                    public void execute() {
                        if (listener != null) {
                            listener.startSpeechInput(fromLanguage);
                        }
                    }
                });
            } else {
                if (listener != null) {
                    listener.startSpeechInput(fromLanguage);
                }
            }
        } else if (id == R.id.more2Button) {
            if (getContext() != null) {
                String text = binding.fourthLabel.getText().toString().trim();
                ClipboardHelper.copyText(getContext(), text);
            }
        } else if (id == R.id.moreButton) {
            if (listener != null) {
                listener.share(binding.fourthLabel.getText().toString().trim());
            }
        } else if (id == R.id.micButton) {
            if (listener != null) {
                listener.speak(binding.fourthLabel.getText().toString(),toLanguage);
            }
        } else if (id == R.id.closeButton) {
            binding.searchInput.setText(null);
            updateClearButton();
        } else if (id == R.id.leftPanel) {
            if (listener != null) {
                listener.openLanguagePicker(fromLanguage.getUuid(), LanguageSide.FROM);
            }
        } else if (id == R.id.rightPanel) {
            if (listener != null) {
                listener.openLanguagePicker(toLanguage.getUuid(), LanguageSide.TO);
            }
        }
    }

    /**
     * Stars the trimmed source and result pair; before the view exists the call is ignored.
     */
    public void toggleStar() {
        if (binding != null) {
            saveStarred(binding.firstLabel.getText().toString().trim(), binding.fourthLabel.getText().toString().trim());
        }
    }

    protected void translateOnline(String newText) {
        if (binding == null) return;
        // Blank text is ignored, so the labels keep their content.
        if (newText == null || newText.trim().equals("")) return;
        binding.firstLabel.setText(newText);
        binding.fourthLabel.setText(null);
        ArrayList<String> offlineLanguages = new ArrayList<>();

        // Without an offline translator the list stays empty, so the offline fallback flag comes
        // out false.
        if (MainApplication.getInstance().offlineTranslator != null) {
            offlineLanguages = MainApplication.getInstance().offlineTranslator.offlineLanguages;
        }

        String fromLang = fromLanguage.getTranslation();
        String toLang = toLanguage.getTranslation();

        // The offline check uses the target code without its region suffix
        if (toLang.contains("-")) {
            toLang = toLang.substring(0, toLang.indexOf("-"));
        }

        // Both sides must be listed for offline use; "auto" as source can only pass if that list
        // contains it.
        boolean isOfflineLanguageAvailable = offlineLanguages.contains(toLang) && offlineLanguages.contains(fromLang);

        NetworkInitializer.init();

        AdManager.getInstance().addActionCount(1);

        // Shows the progress indicator through updateViews until a callback clears it.
        suppressStar = true;

        // false skips the star refresh while no result exists yet.
        updateViews(false);

        // The online request gets the full codes, region included; the callback gets the source
        // code and the stripped target code for the offline fallback.
        OnlineTranslator.translate(newText, fromLanguage.getTranslation(), toLanguage.getTranslation(),
                new TranslateCallback(this, newText, isOfflineLanguageAvailable, fromLang, toLang));
    }

    /**
     * Returns early without a binding or when the fragment is detached. Input mode is detected by
     * leftPanel being visible, and in that mode only the clear button is updated.
     */
    void updateViews(boolean updatingFavoriteState) {
        if (binding == null) return;
        if (!isAdded()) return;

        boolean isInputMode = binding.leftPanel.getVisibility() == View.VISIBLE;

        if (isInputMode) {
            updateClearButton();
        } else {
            // The speak-source button is hidden while the source label is empty.
            boolean isGone = binding.firstLabel.getText().toString().equals("");

            binding.backButton.setVisibility(isGone ? View.GONE : View.VISIBLE);
            binding.secondLabel.setText(fromLanguage.getText());
            updateOutputGravity();

            // A whitespace-only result counts as empty and hides the result actions.
            boolean hasText = binding.fourthLabel.getText().toString().trim().length() > 0;
            binding.micButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
            binding.filterButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
            binding.moreButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
            binding.thirdLabel.setText(toLanguage.getText());
            // This branch is outside input mode, so rightPanel shows only when there is result
            // text.
            binding.rightPanel.setVisibility((isInputMode || !hasText) ? View.GONE : View.VISIBLE);
            binding.progressIndicator.setVisibility(suppressStar ? View.VISIBLE : View.GONE);

            // While the source is "auto", the paste button is disabled and tinted as unselected.
            boolean isEnabled = !fromLanguage.getTranslation().equals("auto");
            binding.settingsButton.setEnabled(isEnabled);

            binding.settingsButton.setColorFilter(
                    ResourcesCompat.getColor(getResources(),(isEnabled ? R.color.brand : R.color.controlTintUnselected),getActivity().getTheme()));

            if (updatingFavoriteState) {
                updateStarState();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tags history entries saved by the callbacks as text translations.
        inputType = TabType.text;
        // Loads the last-used pair so the languages are set before any view refresh dereferences
        // them.
        fromLanguage = RealmDatabase.getInstance().getLastLanguage(LanguageSide.FROM);
        toLanguage = RealmDatabase.getInstance().getLastLanguage(LanguageSide.TO);
    }

    /**
     * The close button appears only with input text; the button that opens an empty editor shows
     * only when speech is available.
     */
    void updateClearButton() {
        boolean isEmpty = binding.searchInput.getText().toString().equals("");
        binding.closeButton.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        boolean isSpeechAvailable = AppUtils.isSpeechAvailable(getContext());
        binding.searchButton.setVisibility(!isSpeechAvailable ? View.GONE : View.VISIBLE);
    }

    /**
     * Registers this fragment with the application and restores the latest text translation, which
     * overrides the languages loaded in onCreate. Listeners are attached only after the first
     * refresh.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MainApplication.getAppInstance().setTranslateFragment(this);
        Conversation conversation = RealmDatabase.getInstance().findLatestApiTranslate(TabType.text.toString());

        if (conversation != null) {
            fromLanguage = conversation.getSourcePhrase();
            toLanguage = conversation.getTargetPhrase();
            binding.firstLabel.setText(conversation.getLabel());
            binding.fourthLabel.setText(conversation.getTag());
        }

        updateViews(true);
        bindClickListeners();
        bindInputListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resize mode makes the layout shrink above the soft keyboard so the editor stays visible.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        binding = SearchBarBinding2.inflate(inflater, container, false);
        return binding.getRoot();
    }
}
