/*
 * Screen for viewing and editing one stored translation. onCreate loads the record named in the
 * intent, fills source and target language spinners from the database, and shows the record's
 * source and translated text. The spinners then set the sourceLanguage and targetLanguage fields
 * that every later step reads. A motionless tap on the source text opens an inline editor.
 * Finishing the edit, or picking a new language, runs translate, which goes to the offline
 * translator when there is no connection and to the online service otherwise. The views, button
 * visibility and progress indicator all follow from what the target label holds.
 */
package solmenia.app.translatez.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.jaredrummler.materialspinner.MaterialSpinner;

import solmenia.app.translatez.R;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.binding.TranslateToolbarBinding;
import solmenia.app.translatez.enums.TranslationMode;
import solmenia.app.translatez.f.Phrase;
import solmenia.app.translatez.f.Project;
import solmenia.app.translatez.f.Sentence;
import solmenia.app.translatez.helper.AdManager;
import solmenia.app.translatez.helper.OfflineTranslator;
import solmenia.app.translatez.helper.PremiumManager;
import solmenia.app.translatez.helper.RealmDatabase;
import solmenia.app.translatez.network.NetworkInitializer;
import solmenia.app.translatez.network.OnlineTranslator;
import solmenia.app.translatez.utils.ConnectivityReceiver;
import solmenia.app.translatez.utils.LanguageComparator;
import solmenia.app.translatez.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the click listener for the toolbar buttons and dispatches on the view id in
 * onClick.
 */
public class TextTranslatorActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Stored record loaded in onCreate. When it is null the activity finishes before any other
     * setup runs.
     */
    private Project translation;
    private TranslateToolbarBinding binding;


    /**
     * Current languages. The populate methods set them first, and the spinner callbacks replace
     * them. updateOutputGravity, translate and startEditing dereference them without checks.
     */
    private Phrase sourceLanguage;
    private Phrase targetLanguage;


    /**
     * Lists backing the spinners. A spinner position is used directly as an index into them, so
     * their order must match the spinner items.
     */
    private ArrayList<Phrase> sourceLanguages;
    private ArrayList<Phrase> targetLanguages;


    /**
     * Source text as it was when editing began, restored if the edit is cancelled.
     */
    private String originalText = "";

    /**
     * 0 after a touch down and 2 once movement is seen; only 0 at touch up counts as a tap.
     */
    private int touchState;

    // A tap without movement on the source text opens the editor
    private boolean handleOutputTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchState = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                touchState = 2;
                break;
            case MotionEvent.ACTION_UP:
                if (touchState == 0)
                    startEditing();
        }
        // Returning false leaves the event to the label's own handling, such as scrolling.
        return false;
    }

    /**
     * Any exception from an index outside the list, or from translate, is printed and swallowed,
     * so a failed selection leaves the screen as it was.
     */
    private void onSourceLanguageSelected(MaterialSpinner view, int position, long id, Object item) {
        try {
            // In detect mode, position 0 is the detected-language item and maps to the "auto"
            // entry that populateSourceSpinner moved to the front.
            sourceLanguage = sourceLanguages.get(position);
            translate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onTargetLanguageSelected(MaterialSpinner view, int position, long id, Object item) {
        try {
            targetLanguage = targetLanguages.get(position);
            translate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = TranslateToolbarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Must be assigned before loadBannerAd at the end of onCreate, which adds the banner to
        // this container.
        adContainer = binding.topPanel;

        setSupportActionBar(binding.toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.title_text_translator));

        loadTranslationObject();
        // As in DetailPhotoActivity, a translation that is no longer stored closes the screen
        if (translation == null) {
            finish();
            return;
        }
        // Must run before loadTranslation, because updateOutputGravity there reads the
        // sourceLanguage field that the spinner setup assigns.
        setupSpinners();
        loadTranslation();

        bindClickListeners();

        bindEditorAction();

        loadBannerAd();
    }


    /**
     * Routes soft-keyboard actions from the input field to onEditorAction.
     */
    private void bindEditorAction() {
        binding.inputText.setOnEditorActionListener((v, action, nullable) -> {
            return onEditorAction(v, action, nullable);
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindClickListeners() {
        binding.backButton.setOnClickListener(this);
        binding.searchButton.setOnClickListener(this);
        binding.micButton.setOnClickListener(this);

        binding.menuButton.setOnClickListener(this);

        binding.clearButton.setOnClickListener(this);
        binding.swapButton.setOnClickListener(this);

        bindSpinnerListeners();

        // Taps on the source label, not clicks, open the editor. handleOutputTouch separates a tap
        // from a scroll.
        binding.sourceLabel.setOnTouchListener((v, event) -> {
            return handleOutputTouch(v, event);
        });
    }

    private void bindSpinnerListeners() {
        binding.sourceSpinner.setOnItemSelectedListener((view, position, id, item) -> {
            onSourceLanguageSelected(view, position, id, item);
        });

        binding.targetSpinner.setOnItemSelectedListener((view, position, id, item) -> {
            onTargetLanguageSelected(view, position, id, item);
        });
    }

    /**
     * A language whose pronunciation value is "left" aligns the text left; any other value aligns
     * it right.
     */
    @SuppressLint("RtlHardcoded")
    private void updateOutputGravity() {
        if (sourceLanguage.getPronunciation().equals("left")) {
            binding.sourceLabel.setGravity(Gravity.TOP | Gravity.LEFT);
        } else {
            binding.sourceLabel.setGravity(Gravity.TOP | Gravity.RIGHT);
        }
    }

    /**
     * Same left/right rule as updateOutputGravity, applied to the edit field for the given
     * language.
     */
    @SuppressLint("RtlHardcoded")
    private void updateInputGravity(Phrase language) {
        if (language.getPronunciation().equals("left")) {
            binding.inputText.setGravity(Gravity.TOP | Gravity.LEFT);
        } else {
            binding.inputText.setGravity(Gravity.TOP | Gravity.RIGHT);
        }
    }

    /**
     * The menu, clear and swap buttons show only while the target label holds non-blank text. The
     * progress indicator is always hidden here, so callers that need it visible must set it again
     * afterwards.
     */
    private void updateButtonVisibility() {
        boolean hasText = (binding.targetLabel.getText().toString().trim().length() > 0);
        binding.menuButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        binding.clearButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        binding.swapButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        binding.progressIndicator.setVisibility(View.GONE);
    }

    /**
     * Builds both labels from the record's sentences, one per line. For each sentence, getUuid is
     * added to the source text and getText to the translated text. Example: two sentences give
     * "u1\nu2" and "t1\nt2" once the final newline is trimmed.
     */
    private void loadTranslation() {
        String location = "";
        StringBuilder sourceText = new StringBuilder();
        StringBuilder translatedText = new StringBuilder();
        if (translation != null) {
            location = translation.getLocation();

            // Pending sentences are used only when the main sentence list is null or empty.
            List<Sentence> sentences = translation.getSentences() != null && translation.getSentences().size() > 0 ? translation.getSentences() : translation.getPendingSentences();

            for (Sentence src : sentences) {
                sourceText.append(src.getUuid()).append("\n");
                translatedText.append(src.getText()).append("\n");
            }
        }

        // A non-empty location replaces the joined source text entirely.
        binding.sourceLabel.setText((location == null || location.length() <= 0) ? sourceText.toString().trim() : location);
        binding.targetLabel.setText(translatedText.toString().trim());

        ViewUtils.resetScroll(binding.sourceLabel);
        ViewUtils.resetScroll(binding.targetLabel);

        updateOutputGravity();
        updateButtonVisibility();
    }

    /**
     * Chooses among three messages. Non-premium users are told premium is needed. Premium users
     * with both languages flagged learned get the both-unavailable message, and every other case
     * gets the not-available message.
     */
    private void showLanguageError() {
        if (PremiumManager.getInstance().isPremium()) {
            if (sourceLanguage != null && targetLanguage != null && sourceLanguage.getLearned() && targetLanguage.getLearned()) {
                Toast.makeText(this, getString(R.string.tts_both_unavailable), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getString(R.string.offline_not_available), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.offline_premium_needed), Toast.LENGTH_SHORT).show();
        }
    }

    private void showKeyboard(View editText) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Clears the old translation, then translates the source label's text. With no connection,
     * both languages must be downloaded for offline use, or an error toast is shown instead. With
     * a connection, the full language codes go to the online service. Each callback writes into
     * the target label and refreshes the buttons, and both failure paths toast the error's
     * message.
     */
    private void translate() {
        String text = binding.sourceLabel.getText().toString().trim();
        // Hiding the result first also hides the action buttons until a new translation arrives.
        binding.targetLabel.setText(null);
        updateButtonVisibility();

        if (!ConnectivityReceiver.isConnected()) {
            //translate offline

            ArrayList<String> installedLanguages = MainApplication.getAppInstance().offlineTranslator.downloadedLanguages;

            // Offline models are keyed by base code, so the part from the first hyphen on is
            // dropped; e.g. "zh-CN" becomes "zh" and "en" stays "en".
            String from = sourceLanguage.getTranslation();
            if (from.contains("-")) {
                from = from.substring(0, from.indexOf("-"));

            }
            String to = targetLanguage.getTranslation();
            if (to.contains("-")) {
                to = to.substring(0, to.indexOf("-"));

            }

            // Both the source and the target must be among the downloaded languages, in their base
            // form.
            boolean ok = installedLanguages.contains(to) && installedLanguages.contains(from);
            if (ok) {
                binding.progressIndicator.setVisibility(View.VISIBLE);
                OfflineTranslator.getInstance().translateText(text,
                        from, to, new OfflineTranslator.TranslationCallback() {
                            @Override
                            public void onSuccess(String translatedText) {
                                binding.progressIndicator.setVisibility(View.GONE);
                                binding.targetLabel.setText(translatedText);
                                updateButtonVisibility();

                            }

                            @Override
                            public void onFailure(Exception e) {
                                updateButtonVisibility();
                                Toast.makeText(TextTranslatorActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                MainApplication.logAnalyticsEvent("translate_offline_failed", 1.0F);
                            }
                        });
            } else {
                showLanguageError();
            }
        } else {
            // Shown after updateButtonVisibility has hidden it. The callbacks hide it again
            // through updateButtonVisibility.
            binding.progressIndicator.setVisibility(View.VISIBLE);
            NetworkInitializer.init();

            // Only online translations are counted as actions in AdManager.
            AdManager.getInstance().addActionCount(1);

            OnlineTranslator.translate(text, sourceLanguage.getTranslation(),
                    targetLanguage.getTranslation(),
                    new OnlineTranslator.OnlineTranslationCallback() {
                        @Override
                        public void onTranslated(String translatedText, String detectedSourceLanguage) {
                            binding.targetLabel.setText(translatedText);
                            updateButtonVisibility();

                        }

                        @Override
                        public void onFailed(Throwable throwable) {
                            MainApplication.logAnalyticsEvent("translate_online_failed", 1.0F);
                            updateButtonVisibility();
                            Toast.makeText(TextTranslatorActivity.this,
                                    throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });

        }

    }


    /**
     * Opens the text in TextActivity together with a title for that view.
     */
    private void openFullView(String description, String title) {
        Intent intent = new Intent(TextTranslatorActivity.this, TextActivity.class);
        intent.putExtra("text_result_extra", description);
        intent.putExtra("text_title_extra", title);
        startActivity(intent);
    }

    /**
     * Copies the current source text into the edit field, puts the cursor at its end, aligns it
     * for the source language, then shows the edit panel with focus and the keyboard.
     */
    private void startEditing() {
        // Kept so that onEditorAction can restore the label when the edit is cancelled.
        originalText = binding.sourceLabel.getText().toString();
        binding.inputText.setText(originalText);
        binding.inputText.setHint(getString(R.string.hint_enter_text, sourceLanguage.getText()));
        binding.inputText.setSelection(binding.inputText.getText().toString().length());

        updateInputGravity(sourceLanguage);

        binding.middlePanel.setVisibility(View.VISIBLE);
        binding.inputText.requestFocus();
        showKeyboard(binding.inputText);
    }

    /**
     * Source choices are languages of the Detect or Both types. Target choices are Translate or
     * Both.
     */
    private void loadSourceLanguages() {
        sourceLanguages = new ArrayList<>();
        Integer[] langTypes = new Integer[]{TranslationMode.Detect.getValue(), TranslationMode.Both.getValue()};
        sourceLanguages.addAll(RealmDatabase.getInstance().getLanguagesByType(langTypes));
    }

    private void loadTargetLanguages() {
        targetLanguages = new ArrayList<>();
        Integer[] langTypes = new Integer[]{TranslationMode.Translate.getValue(), TranslationMode.Both.getValue()};
        targetLanguages.addAll(RealmDatabase.getInstance().getLanguagesByType(langTypes));
    }


    /**
     * The id comes from the "detect_object_id_extra" intent extra. A record that is not found
     * leaves translation null, which onCreate handles.
     */
    private void loadTranslationObject() {
        String translationId = getIntent().getStringExtra("detect_object_id_extra");
        translation = RealmDatabase.getInstance().findTranslation(translationId);
    }


    /**
     * Fills the source spinner and picks its selection. When the record's title is "Detect
     * Language", a "detected" item for the language detected in most sentences is put first. That
     * only happens if such a language is found in the database; otherwise the normal list is used.
     */
    private void populateSourceSpinner() {
        loadSourceLanguages();

        List<String> sourceSpinnerItems = new ArrayList<>();
        String sourceTitle = translation.getTitle();

        int selection = 0;
        boolean detectLanguage = sourceTitle.equals("Detect Language");
        if (detectLanguage) {
            // Pick the language detected for most sentences
            HashMap<String, Integer> languageCounts = new HashMap<>();

            List<Sentence> sentences = translation.getSentences() != null && translation.getSentences().size() > 0 ? translation.getSentences() : translation.getPendingSentences();

            for (Sentence src : sentences) {
                if (src.getTranslation() != null) {
                    // Counts each sentence's detected language; sentences with none are skipped.
                    // Example: en, en and fr give en=2 and fr=1.
                    Integer count = languageCounts.get(src.getTranslation()) == null ? 0 : languageCounts.get(src.getTranslation());
                    languageCounts.put(src.getTranslation(), count + 1);
                }

            }

            Map.Entry<String, Integer> maxEntry = null;

            for (Map.Entry<String, Integer> entry : languageCounts.entrySet()) {
                // Strictly greater keeps the first entry met among equal counts, and HashMap
                // iteration order decides which one that is.
                if (maxEntry == null || entry.getValue() > maxEntry.getValue()) {
                    maxEntry = entry;
                }
            }

            if (maxEntry != null) {
                Phrase detectedLanguage = RealmDatabase.getInstance().findLanguageByKey(maxEntry.getKey());
                if (detectedLanguage != null) {
                    sourceSpinnerItems.add(getString(R.string.format_detected_language, detectedLanguage.getText()));
                } else {
                    // Without a matching language record there is no detected item, so the spinner
                    // falls back to the normal list.
                    detectLanguage = false;
                }
            } else {
                detectLanguage = false;
            }
        }

        // Orders the languages with LanguageComparator before the list is turned into spinner
        // items.
        Collections.sort(sourceLanguages, new LanguageComparator());
        // The detected-language item is the spinner's first, so "auto" goes first to keep positions aligned
        if (detectLanguage) sourceLanguages.sort((a, b) -> Boolean.compare(!a.getTranslation().equals("auto"), !b.getTranslation().equals("auto")));

        for (int index = 0; index < sourceLanguages.size(); index++) {
            Phrase sourceLanguage = sourceLanguages.get(index);
            // In detect mode the "auto" entry gets no item of its own, because the detected item
            // at position 0 stands for it.
            if (!detectLanguage || !sourceLanguage.getTranslation().equals("auto"))
                sourceSpinnerItems.add(sourceLanguage.getText());

            // Names match case-insensitively. The first language is taken until one matches, so
            // with no match the field holds the language at selection 0.
            if (index == 0 || sourceLanguage.getText().toLowerCase().equals(sourceTitle.toLowerCase())) {
                this.sourceLanguage = sourceLanguage;
                // In detect mode the detected item is always selected, while the field may still
                // point to a later language whose name matches the title.
                selection = detectLanguage ? 0 : index;
            }
        }

        binding.sourceSpinner.setItems(sourceSpinnerItems);
        binding.sourceSpinner.setSelectedIndex(selection);
    }

    private void setupSpinners() {
        if (translation != null) {

            populateSourceSpinner();

            populateTargetSpinner();
        }
    }

    /**
     * Fills the target spinner from the sorted target languages, with no detect item. The
     * selection goes to the last language whose name matches the record's description, or 0 when
     * none matches.
     */
    private void populateTargetSpinner() {
        int selection = 0;
        loadTargetLanguages();

        Collections.sort(targetLanguages, new LanguageComparator());

        // The record's description holds the target language name that is matched against the
        // spinner names.
        String targetTitle = translation.getDescription();

        List<String> targetSpinnerItems = new ArrayList<>();
        for (int index = 0; index < targetLanguages.size(); index++) {
            Phrase targetLanguage = targetLanguages.get(index);
            targetSpinnerItems.add(targetLanguage.getText());

            // As for the source: the first language until a name matches
            if (index == 0 || targetLanguage.getText().toLowerCase().equals(targetTitle.toLowerCase())) {
                this.targetLanguage = targetLanguage;
                selection = index;
            }

        }

        binding.targetSpinner.setItems(targetSpinnerItems);
        binding.targetSpinner.setSelectedIndex(selection);
    }

    /**
     * Needs the focused view's window token, so it does nothing when no view has focus.
     */
    private void hideKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Done commits the edit: it closes the keyboard and the panel, then sets the trimmed text and
     * translates it. An action with no key event, or the back key, cancels the edit and restores
     * the saved text. Returning false on cancel leaves the action to default handling.
     */
    private boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard();
            binding.inputText.clearFocus();

            binding.middlePanel.setVisibility(View.GONE);

            String text = binding.inputText.getText().toString().trim();
            binding.sourceLabel.setText(text);

            // setInputText sets the label again, clears the old result and starts translate.
            setInputText(text, true);
            return true;
        } else if (keyEvent == null || keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            // Reached for any non-Done action whose key event is null, not only for the back key.
            binding.inputText.clearFocus();
            binding.middlePanel.setVisibility(View.GONE);
            binding.sourceLabel.setText(originalText);

            return false;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Each id maps to one action plus an analytics event. copySourceButton copies the source
        // text, menuButton shares it, and shareButton opens it in full view. backButton copies the
        // translated text, micButton shares it, and swapButton opens it in full view.
        switch (view.getId()) {
            case R.id.copySourceButton:
                copyToClipboard(binding.sourceLabel.getText().toString());
                MainApplication.logAnalyticsEvent("copy_from", 1.0F);
                break;
            case R.id.menuButton:
                shareText(binding.sourceLabel.getText().toString());
                MainApplication.logAnalyticsEvent("share_from", 1.0F);
                break;
            case R.id.shareButton:
                openFullView(binding.sourceLabel.getText().toString(), getString(R.string.title_original));
                MainApplication.logAnalyticsEvent("full_view_from", 1.0F);
                break;
            case R.id.backButton:
                copyToClipboard(binding.targetLabel.getText().toString());
                MainApplication.logAnalyticsEvent("copy_to", 1.0F);
                break;
            case R.id.micButton:
                shareText(binding.targetLabel.getText().toString());
                MainApplication.logAnalyticsEvent("share_to", 1.0F);
                break;
            case R.id.swapButton:
                openFullView(binding.targetLabel.getText().toString(), getString(R.string.title_translation));
                MainApplication.logAnalyticsEvent("full_view_to", 1.0F);
                break;
        }
    }


    /**
     * The action bar's up arrow behaves like the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Replaces the source text and clears the result, translating afterwards only when the
     * translate flag is true. Public so that other code can feed text into this screen.
     */
    public void setInputText(String text, boolean translate) {
        binding.sourceLabel.setText(text);
        binding.targetLabel.setText(null);
        updateButtonVisibility();
        if (translate)
            translate();
    }
}
