/*
 * Runs a two-panel translation screen where either panel can serve as input or output.
 * fromLanguage always belongs to the from widgets and toLanguage to the to widgets; swapped only
 * picks which side is the source, and the input, output, source and target accessors all read
 * through it. Text arrives by speech via the mic buttons and onSpeechResult, or by tapping a panel
 * to open an edit overlay that onEditorAction closes. translate marks a pending state and starts
 * an online request whose callbacks fill the output, speak it and save history, while lastSwapped
 * keeps the orientation to restore on cancel.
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
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;

import solmenia.app.translatez.R;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.binding.FragmentVoiceBinding;
import solmenia.app.translatez.enums.LanguageSide;
import solmenia.app.translatez.enums.TabType;
import solmenia.app.translatez.e.SimpleCallback;
import solmenia.app.translatez.f.Conversation;
import solmenia.app.translatez.f.Phrase;
import solmenia.app.translatez.helper.AdManager;
import solmenia.app.translatez.helper.RealmDatabase;
import solmenia.app.translatez.network.NetworkInitializer;
import solmenia.app.translatez.network.OnlineTranslator;

import java.util.ArrayList;

public class VoiceFragment extends TranslationFragment implements View.OnClickListener {

    /**
     * Null until onCreateView inflates it; updateViews checks it before touching any view.
     */
    private FragmentVoiceBinding binding;
    /**
     * When true the to panel is the input side and the from panel the output side.
     */
    private boolean swapped = false;
    /**
     * Orientation before the last remembered swap, restored when speech returns nothing or editing
     * is cancelled.
     */
    private boolean lastSwapped = false;
    /**
     * Panel texts captured in onPause and openInputMode, put back by onResume if the edit overlay
     * was left open.
     */
    private String savedInputText = "";
    private String savedOutputText = "";
    private Phrase fromLanguage;
    private Phrase toLanguage;

    /**
     * Returns the panel showing source text, toTextView when swapped and fromTextView otherwise;
     * the view getters below follow the same mapping.
     */
    public TextView getInputView() {
        if (swapped) {
            return binding.toTextView;
        } else {
            return binding.fromTextView;
        }
    }

    public TextView getOutputView() {
        if (swapped) {
            return binding.fromTextView;
        } else {
            return binding.toTextView;
        }
    }

    AVLoadingIndicatorView getSourceLoader() {
        if (swapped) {
            return binding.toLoadingView;
        } else {
            return binding.fromLoadingView;
        }
    }

    AVLoadingIndicatorView getTargetLoader() {
        if (swapped) {
            return binding.fromLoadingView;
        } else {
            return binding.toLoadingView;
        }
    }

    public ImageButton getInputCopyButton() {
        if (swapped) {
            return binding.toCopyButton;
        } else {
            return binding.fromCopyButton;
        }
    }

    public ImageButton getOutputCopyButton() {
        if (swapped) {
            return binding.fromCopyButton;
        } else {
            return binding.toCopyButton;
        }
    }

    public ImageButton getInputSpeakButton() {
        if (swapped) {
            return binding.toSpeakButton;
        } else {
            return binding.fromSpeakButton;
        }
    }

    public ImageButton getOutputSpeakButton() {
        if (swapped) {
            return binding.fromSpeakButton;
        } else {
            return binding.toSpeakButton;
        }
    }

    public TextView getSourceLabel() {
        if (swapped) {
            return binding.toLanguageLabel;
        } else {
            return binding.fromLanguageLabel;
        }
    }

    public TextView getTargetLabel() {
        if (swapped) {
            return binding.fromLanguageLabel;
        } else {
            return binding.toLanguageLabel;
        }
    }

    @SuppressLint("RtlHardcoded")
    private void updateInputGravity() {
        // Aligns left only when the source language's pronunciation value is exactly "left", right
        // for any other value; updateViews reruns this because the input view changes with
        // swapped.
        if (getSourceLang().getPronunciation().equals("left"))
            getInputView().setGravity(Gravity.LEFT | Gravity.TOP);
        else
            getInputView().setGravity(Gravity.RIGHT | Gravity.TOP);
    }

    @SuppressLint("RtlHardcoded")
    private void updateOutputGravity () {
        if (getTargetLang().getPronunciation().equals("left"))
            getOutputView().setGravity(Gravity.LEFT | Gravity.TOP);
        else
            getOutputView().setGravity(Gravity.RIGHT | Gravity.TOP);
    }

    /**
     * Same alignment rule, applied to the edit overlay for the given language instead of a panel.
     */
    @SuppressLint("RtlHardcoded")
    private void applyGravity(Phrase language) {
        if (language.getPronunciation().equals("left"))
            binding.inputEditText.setGravity(Gravity.LEFT | Gravity.TOP);
        else
            binding.inputEditText.setGravity(Gravity.RIGHT | Gravity.TOP);
    }

    /**
     * Writes the field of whichever panel is currently the source, so with swapped true the new
     * language lands in toLanguage.
     */
    public void setSourceLanguage(Phrase language) {
        if (swapped) {
            toLanguage = language;
        } else {
            fromLanguage = language;
        }
    }

    public void setTargetLanguage(Phrase language) {
        if (swapped) {
            fromLanguage = language;
        } else {
            toLanguage = language;
        }
    }

    @Override
    Phrase getSourceLang() {
        if (swapped) {
            return toLanguage;
        } else {
            return fromLanguage;
        }
    }

    @Override
    Phrase getTargetLang() {
        if (swapped) {
            return fromLanguage;
        } else {
            return toLanguage;
        }
    }

    @Override
    String getSourceText() {
        return getInputView().getText().toString();
    }

    @Override
    String getTargetText() {
        return getOutputView().getText().toString();
    }

    /**
     * With remember true the previous value moves to lastSwapped first, so setSwapped(swapped,
     * true) with the current value commits it as the orientation to restore.
     */
    public void setSwapped(boolean swapped, boolean remember) {
        if (remember)
            lastSwapped = this.swapped;
        this.swapped = swapped;
    }

    public void onLanguageChanged(Phrase language, LanguageSide side) {
        // Returns without change while the label views are unavailable.
        if (getSourceLabel() == null || getTargetLabel() == null) {
            return;
        }
        // Example: with swapped true and side FROM, the language is stored in toLanguage and shown
        // on the to label.
        if (side == LanguageSide.FROM) {
            setSourceLanguage(language);
            getSourceLabel().setText(language.getText());
        } else {
            setTargetLanguage(language);
            getTargetLabel().setText(language.getText());
        }
        if (side == LanguageSide.FROM) {
            updateInputGravity();
        } else {
            updateOutputGravity();
        }
        // Any non-blank input is retranslated so the output matches the new language pair.
        String inputText = getInputView().getText().toString().trim();
        if (inputText.length() > 0) {
            translate(inputText);
        }
    }

    /**
     * A null or blank result undoes the swap made by the mic tap and redraws without changing any
     * text.
     */
    public void onSpeechResult(String text) {
        if (text != null && text.trim().length() > 0) {
            translate(text);
        } else {
            setSwapped(lastSwapped, false);
            refreshViews(true);
        }
    }

    /**
     * Redraws every panel from the current swap mapping and state, returning early before
     * inflation or when the fragment is detached, since getString needs attachment. Output copy
     * and speak buttons stay hidden while suppressStar marks a translation in progress, and the
     * target loader shows instead.
     */
    protected void updateViews(boolean updateStar, boolean hideHints) {
        if (binding == null)
            return;
        if (!isAdded())
            return;
        updateInputGravity();
        updateOutputGravity();
        if (hideHints) {
            getOutputView().setHint("");
            getInputView().setHint("");
        } else {
            getOutputView().setHint(getString(R.string.hint_voice));
            getInputView().setHint(getString(R.string.hint_voice));
        }
        String inputText = getInputView().getText().toString().trim();
        String outputText = getOutputView().getText().toString().trim();
        getInputSpeakButton().setVisibility(inputText.length() > 0 ? View.VISIBLE : View.GONE);
        getOutputSpeakButton().setVisibility(outputText.length() > 0 && !suppressStar ? View.VISIBLE : View.GONE);
        getInputCopyButton().setVisibility(inputText.length() > 0 ? View.VISIBLE : View.GONE);
        getOutputCopyButton().setVisibility(outputText.length() > 0 && !suppressStar ? View.VISIBLE : View.GONE);
        getSourceLoader().setVisibility(View.GONE);
        getTargetLoader().setVisibility(suppressStar ? View.VISIBLE : View.GONE);
        getSourceLabel().setText(getSourceLang().getText());
        getTargetLabel().setText(getTargetLang().getText());
        // Sizes are reapplied each time because the physical view acting as output changes with
        // swapped; the output always gets the larger 28.
        getInputView().setTextSize(20f);
        getOutputView().setTextSize(28f);
        if (updateStar) {
            updateStarState();
        }
    }

    protected void refreshViews(boolean updateStar) {
        updateViews(updateStar, true);
    }

    /**
     * Speaks the trimmed output in the target language only when a listener is attached and that
     * language's note is non-empty.
     */
    protected void speakTranslation() {
        if (this.listener != null) {
            String phrase = getOutputView().getText().toString().trim();
            Phrase lang = getTargetLang();
            if (lang.getNote().length() > 0)
                this.listener.speak(phrase, lang);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.inputType = TabType.voice;

        Phrase from = RealmDatabase.getInstance().getLastLanguage(LanguageSide.FROM);
        Phrase to = RealmDatabase.getInstance().getLastLanguage(LanguageSide.TO);

        // Automatic detection must be a source language
        if (from.getTranslation().equals("auto")) {
            // Replaces auto with the recent FROM language at index 1 when the list has more than
            // one entry, else English; if both sides then read English, the target becomes Spanish
            // so the pair differs, e.g. auto to en with one recent entry gives en to es.
            ArrayList<Phrase> recentLanguages = RealmDatabase.getInstance().getRecentLanguages(LanguageSide.FROM);
            from = recentLanguages.size() > 1 ? recentLanguages.get(1) : RealmDatabase.getInstance().findLanguageByKey("en");
            if (to.getTranslation().equals("en") && from.getTranslation().equals("en"))
                to = RealmDatabase.getInstance().findLanguageByKey("es");
        }

        setSourceLanguage(from);
        setTargetLanguage(to);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resize mode lets the layout shrink for the keyboard used by the edit overlay, and the
        // flags keep the window out of fullscreen.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        binding = FragmentVoiceBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MainApplication.getAppInstance().setVoiceFragment(this);

        // Restores the latest saved voice translation: its phrases become source and target, and
        // its label and tag fill the input and output panels. Languages are set before
        // updateViews, which reads their names for the labels.
        Conversation conversation = RealmDatabase.getInstance().findLatestApiTranslate(TabType.voice.toString());
        if(conversation != null) {
            Phrase sourcePhrase = conversation.getSourcePhrase();
            Phrase targetPhrase = conversation.getTargetPhrase();

            setSourceLanguage(sourcePhrase);
            setTargetLanguage(targetPhrase);

            getInputView().setText(conversation.getLabel());
            getOutputView().setText(conversation.getTag());
        }

        setupClickListeners();
        setupInputListeners();
        // hideHints false shows the voice hint in both panels on first display; later refreshes
        // pass true.
        updateViews(true, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A visible overlay means the screen paused mid-edit, so it is closed and the panel texts
        // saved in onPause are put back.
        if (binding.inputLayout.getVisibility() == View.VISIBLE) {
            binding.inputEditText.clearFocus();
            binding.inputLayout.setVisibility(View.GONE);
            getInputView().setText(savedInputText);
            getOutputView().setText(savedOutputText);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        savedInputText = getSourceText();
        savedOutputText = getTargetText();
    }

    /**
     * Both sides of every control route to onClick, which tells them apart by view id.
     */
    private void setupClickListeners() {
        binding.fromMicButton.setOnClickListener(this);
        binding.fromLanguageLayout.setOnClickListener(this);
        binding.fromCopyButton.setOnClickListener(this);
        binding.fromSpeakButton.setOnClickListener(this);
        binding.toMicButton.setOnClickListener(this);
        binding.toLanguageLayout.setOnClickListener(this);
        binding.toCopyButton.setOnClickListener(this);
        binding.toSpeakButton.setOnClickListener(this);
        binding.clearButton.setOnClickListener(this);
        binding.fromTextView.setOnClickListener(this);
        binding.toTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.closeButton) {
            binding.inputEditText.setText(null);
            updateClearButton();
        } else if (id == R.id.fromLanguageLayout || id == R.id.toLanguageLayout) {
            if (this.listener != null) {
                // A layout counts as the source side when the current source label's id is found
                // inside it, so the picker side follows the swap mapping rather than the tapped
                // id.
                if (view.findViewById(getSourceLabel().getId()) != null) {
                    this.listener.openLanguagePicker(getSourceLang().getUuid(), LanguageSide.FROM);
                } else {
                    this.listener.openLanguagePicker(getTargetLang().getUuid(), LanguageSide.TO);
                }
            }
        } else if (id == R.id.fromTextView || id == R.id.toTextView) {
            // When full ads apply, the swap and overlay wait for the interstitial callback.
            // Tapping toTextView makes it the input panel, and the previous orientation is
            // remembered for cancel.
            if (AdManager.getInstance().shouldShowFullAds()) {
                AdManager.getInstance().showInterstitialAd(getActivity(), false, true, new SimpleCallback() {
                    @Override
                    public void execute() {
                        setSwapped(id == R.id.toTextView, true);
                        openInputMode(view);
                    }
                });
            } else {
                setSwapped(id == R.id.toTextView, true);
                openInputMode(view);
            }
        } else if (id == R.id.fromCopyButton) {
            if (this.listener != null) {
                this.listener.share(binding.fromTextView.getText().toString().trim());
            }
        } else if (id == R.id.toCopyButton) {
            if (this.listener != null) {
                this.listener.share(binding.toTextView.getText().toString().trim());
            }
        } else if (id == R.id.fromSpeakButton) {
            if (this.listener != null) {
                // Speak buttons read their own panel and that panel's fixed language field, so
                // swapped does not matter here.
                this.listener.speak(binding.fromTextView.getText().toString(), fromLanguage);
            }
        } else if (id == R.id.toSpeakButton) {
            if (this.listener != null)
                this.listener.speak(binding.toTextView.getText().toString(), toLanguage);
        } else if (id == R.id.fromMicButton) {
            // The from mic records in fromLanguage with the from panel as input, and the to mic
            // mirrors this with swapped true. Either waits for the interstitial when full ads
            // apply, and the old orientation is remembered for onSpeechResult to restore.
            if (AdManager.getInstance().shouldShowFullAds()) {
                AdManager.getInstance().showInterstitialAd(getActivity(), false, true, new SimpleCallback() {
                    @Override
                    public void execute() {
                        if (VoiceFragment.this.listener != null) {
                            setSwapped(false, true);
                            VoiceFragment.this.listener.startSpeechInput(fromLanguage);
                        }
                    }
                });
            } else {
                if (this.listener != null) {
                    setSwapped(false, true);
                    this.listener.startSpeechInput(fromLanguage);
                }
            }
        } else if (id == R.id.toMicButton) {
            if (AdManager.getInstance().shouldShowFullAds()) {
                AdManager.getInstance().showInterstitialAd(getActivity(), false, true, new SimpleCallback() {
                    @Override
                    public void execute() {
                        if (VoiceFragment.this.listener != null) {
                            setSwapped(true, true);
                            VoiceFragment.this.listener.startSpeechInput(toLanguage);
                        }
                    }
                });
            } else {
                if (this.listener != null) {
                    setSwapped(true, true);
                    this.listener.startSpeechInput(toLanguage);
                }
            }
        }
    }

    private void setupInputListeners() {
        // Editor actions go to onEditorAction, and each text change updates the clear button.
        binding.inputEditText.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        binding.inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                updateClearButton();
            }
            @Override
            public void afterTextChanged(Editable editable) {}
        });
    }

    /**
     * Ignores null or empty text. Otherwise it shows the text as input, clears the output and sets
     * suppressStar so refreshViews hides the output buttons and shows the target loader. supported
     * is true only when both codes appear in the offline list, and it travels with the request for
     * the failure fallback.
     */
    public void translate(String text) {
        if (text != null && !text.equals("")) {
            getInputView().setText(text);
            getOutputView().setText(null);
            ArrayList<String> languages = MainApplication.getInstance().offlineTranslator.offlineLanguages;
            String dest = getTargetLang().getTranslation();
            String source = getSourceLang().getTranslation();
            // Only the part before "-" of the target code is compared
            String code = "";
            // Example: "pt-BR" gives "pt", while the source code must match an offline entry as it
            // is.
            if (dest.contains("-")) {
                code = dest.substring(0, dest.indexOf("-"));
            } else {
                code = dest;
            }
            boolean supported = languages.contains(code) && languages.contains(source);
            suppressStar = true;
            refreshViews(false);
            String sourceTrans = getSourceLang().getTranslation();
            String targetTrans = getTargetLang().getTranslation();
            // The request counts as one action for AdManager, and the callback receives the codes
            // captured here.
            NetworkInitializer.init();
            AdManager.getInstance().addActionCount(1);
            OnlineTranslator.translate(text, sourceTrans, targetTrans, new VoiceTranslateCallback(this, text, supported, sourceTrans, targetTrans));
        }
    }

    private void updateClearButton() {
        // Untrimmed, so whitespace alone still shows the clear button.
        boolean isEmpty = binding.inputEditText.getText().toString().equals("");
        binding.clearButton.setVisibility(!isEmpty ? View.VISIBLE : View.GONE);
    }

    /**
     * The first phrase becomes the source and the second the target under the current swap
     * mapping, not necessarily the from and to panels.
     */
    public void restoreState(String inputText, String outputText, Phrase lastFromLanguage, Phrase lastToLanguage) {
        getInputView().setText(inputText);
        getOutputView().setText(outputText);
        setSourceLanguage(lastFromLanguage);
        setTargetLanguage(lastToLanguage);
        refreshViews(true);
    }

    /**
     * Done with non-blank text commits the current orientation, closes the overlay, re-enables the
     * listener and translates. Other key events return false untouched. A back key or a null
     * event, which includes Done with blank text when no key event comes with it, cancels: the
     * orientation from before the tap returns and the overlay closes.
     */
    private boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        final String inputText = binding.inputEditText.getText().toString().trim();
        if (actionId == EditorInfo.IME_ACTION_DONE && (inputText != null && inputText.length() > 0)) {
            setSwapped(swapped, true);
            hideKeyboard();
            binding.inputEditText.clearFocus();
            binding.inputLayout.setVisibility(View.GONE);
            listener.setEnabled(true);
            translate(inputText);
            return true;
        }
        if (event != null && event.getKeyCode() != KeyEvent.KEYCODE_BACK)
            return false;
        setSwapped(lastSwapped, false);
        binding.inputEditText.clearFocus();
        binding.inputLayout.setVisibility(View.GONE);
        listener.setEnabled(true);
        return false;
    }

    /**
     * Copies the input panel into the edit overlay with the cursor at its end and the source
     * language's name as hint, then focuses it and shows the keyboard. The listener stays disabled
     * until onEditorAction closes the overlay.
     */
    private void openInputMode(View view) {
        view.getId();
        savedInputText = getInputView().getText().toString();
        savedOutputText = getOutputView().getText().toString();
        binding.inputEditText.setText(savedInputText);
        binding.inputEditText.setHint(getSourceLang().getText());
        binding.inputEditText.setSelection(binding.inputEditText.getText().toString().length());
        applyGravity(getSourceLang());
        binding.inputLayout.setVisibility(View.VISIBLE);
        binding.inputEditText.requestFocus();
        showKeyboard(binding.inputEditText);
        listener.setEnabled(false);
    }

    /**
     * Saves the trimmed panel pair as starred, and does nothing before the view exists.
     */
    public void toggleStar() {
        if (binding != null) {
            String input = getInputView().getText().toString().trim();
            String output = getOutputView().getText().toString().trim();
            saveStarred(input, output);
        }
    }
}
