/*
 * Abstract base for translation screens. Subclasses supply the source and target languages and
 * texts, and this class handles the keyboard, history saving, starring and the speech-availability
 * message. saveStarred toggles a starred Exchange looked up by both texts, both languages'
 * getTranslation values and inputType. updateStarState then repeats the same lookup and pushes the
 * star button state to the TranslationView host. History entries are stored separately as
 * Conversation records. The host is set in onAttach and cleared in onDetach, so every call to it
 * checks for null.
 */
package solmenia.app.translatez.translate;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import solmenia.app.translatez.R;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.enums.TabType;
import solmenia.app.translatez.e.TranslationView;
import solmenia.app.translatez.f.Conversation;
import solmenia.app.translatez.f.Exchange;
import solmenia.app.translatez.f.Phrase;
import solmenia.app.translatez.helper.DialogHelper;
import solmenia.app.translatez.helper.PremiumManager;
import solmenia.app.translatez.helper.RealmDatabase;

public abstract class TranslationFragment  extends TrackedFragment {

    /**
     * Must be set before saveStarred or updateStarState runs, because its name is part of the
     * starred lookup.
     */
    protected TabType inputType;
    protected TranslationView listener;
    /**
     * When true, the star button is disabled whatever the texts hold.
     */
    protected boolean suppressStar = false;

    abstract Phrase getSourceLang();
    abstract String getSourceText();
    abstract String getTargetText();
    abstract Phrase getTargetLang();

    
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
    
    
    @Override
    public void onResume() {
        super.onResume();
    }



    void hideKeyboard() {
        // Needs an attached activity with a focused view, and otherwise does nothing.
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    void saveHistoryEntry(String original, String translation, String type) {

        final Phrase phraseFrom = getSourceLang();
        final Phrase phraseTo= getTargetLang();
        // Stores both texts with the current languages and type. No duplicate check happens here.
        final Conversation translate = new Conversation(original, translation, phraseFrom, phraseTo, type);
        RealmDatabase.getInstance().insertApiTranslate(translate);

    }

    void checkVoiceSupport() {

        // Getting strings and a context requires an attached fragment, so a detached call returns
        // early.
        if (!isAdded()) return;

        if(PremiumManager.getInstance().isPremium()) {
            // When both languages report getLearned true, the both-unavailable message appears.
            // Otherwise the message names the source language if its flag is false, or else the
            // target.
            if (getSourceLang().getLearned() && getTargetLang().getLearned()) {
                String string = getString(R.string.tts_both_unavailable);
                Toast.makeText(getContext(), string, Toast.LENGTH_SHORT).show();
            } else {

                Phrase lang = (!getSourceLang().getLearned()) ? getSourceLang() : getTargetLang();
                String string = getString(R.string.tts_available, lang.getText());
                Toast.makeText(getContext(), string, Toast.LENGTH_SHORT).show();
            }
        }else{
            // Non-premium users get a dialog instead, and confirming it asks the host for an
            // upgrade.
            DialogHelper.getInstance().showDialog(getContext(), getString(R.string.tts_premium), getString(R.string.premium_message), "Yes", new DialogHelper.Callback() {
                @Override public void onConfirm() {
                    if (listener!=null) listener.requestUpgrade();
                }
                @Override public void onCancel() { }
            });
        }
    }

    void showKeyboard(View view) {
        // Needs an attached context. SHOW_IMPLICIT asks for the keyboard without forcing it.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    void saveStarred(String original, String translation) {

        // Only non-empty translations can be starred
        if ((! original.equals("")) && (! translation.equals(""))) {

            // Find starred entry in Realm by identical phrases
            Exchange starred = RealmDatabase.getInstance().findTranslate(original,
                    translation,
                    getSourceLang().getTranslation(),
                    getTargetLang().getTranslation(),
                    inputType.toString());

            // A stored match means the pair is already starred, so the call toggles it: a found
            // entry is deleted and a missing one is inserted.
            if (starred == null) {
                // Create starred entry with input and translation phrases
                final Phrase phraseFrom = getSourceLang();
                final Phrase phraseTo = getTargetLang();
                final Exchange entry = new Exchange(original,
                        translation, phraseFrom, phraseTo, inputType.toString());

                // Add starred entry to Realm
                RealmDatabase.getInstance().insertTranslate(entry);
                // Only new stars are logged, not removals.
                MainApplication.logAnalyticsEvent("starred_translation", 1.0f);
            } else {
                // Delete starred entry from Realm
                RealmDatabase.getInstance().deleteTranslate(starred);
            }
        }

        // Runs even when a text is empty, so the button is refreshed in every case.
        updateStarState();
    }

    public void updateStarState() {
        boolean enabled = true;
        boolean selected = false;

        // The button is disabled when either side is empty or starring is suppressed. It is shown
        // selected only when the same lookup that saveStarred uses finds a stored Exchange.
        if (getSourceText().equals("") || getTargetText().equals("") || suppressStar) {
            enabled = false;
        } else {
            String fromPhrase = getSourceLang().getTranslation();
            String targetPhrase = getTargetLang().getTranslation();

            Exchange starred = RealmDatabase.getInstance().findTranslate(getSourceText(),
                    getTargetText(),
                    fromPhrase,
                    targetPhrase,
                    inputType.toString());
            selected = starred != null;
        }

        if (listener!=null)
            listener.setStarButton(enabled, selected);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement TranslationView, or attaching throws.
        if (context instanceof TranslationView) {
            this.listener = (TranslationView) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentListener");
        }
    }

}
