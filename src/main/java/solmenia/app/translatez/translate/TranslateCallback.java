/*
 * Receives the outcome of an online translation request made by TranslateFragment.translateOnline
 * and writes it back into that fragment's views, history and preferences. On failure it may pass
 * the same text and codes to the offline translator, with an OfflineCallback that wraps this
 * object.
 */
package solmenia.app.translatez.translate;

import android.widget.Toast;

import solmenia.app.translatez.R;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.f.Phrase;
import solmenia.app.translatez.helper.OfflineTranslator;
import solmenia.app.translatez.helper.RealmDatabase;
import solmenia.app.translatez.utils.ConnectivityReceiver;

class TranslateCallback implements solmenia.app.translatez.network.OnlineTranslator.OnlineTranslationCallback {

    final TranslateFragment fragment;
    final String text;
    /**
     * Set by translateOnline only when both codes are in the offline translator's language list.
     */
    final boolean bothOffline;
    final String sourceCode;
    /**
     * Already stripped of any region suffix, e.g. "pt-BR" arrives here as "pt".
     */
    final String targetCode;

    TranslateCallback(TranslateFragment fragment, String text, boolean bothOffline, String sourceCode, String targetCode) {
        this.fragment = fragment;
        this.text = text;
        this.bothOffline = bothOffline;
        this.sourceCode = sourceCode;
        this.targetCode = targetCode;
    }

    @Override
    public void onTranslated(String translatedText, String detectedLanguage) {
        fragment.suppressStar = false;

        fragment.binding.fourthLabel.setText(translatedText);
        fragment.updateViews(true);

        // A detected language is only shown when the source is "auto"; the label is left as it was
        // if the key has no stored language.
        if (fragment.fromLanguage.getTranslation().equals("auto") && detectedLanguage != null) {
            this.fragment.detectedLanguage = detectedLanguage;
            Phrase language = RealmDatabase.getInstance().findLanguageByKey(this.fragment.detectedLanguage);

            if (language != null) {
                fragment.binding.secondLabel.setText(language.getText() + " - Detected");
            }
        }

        fragment.saveHistoryEntry(this.text, translatedText.trim(), fragment.inputType.toString());
        MainApplication.logAnalyticsEvent("text_translated", 1f);

        // Read-then-write counter that starts from 0 when the preference is absent.
        MainApplication.putPreference("translate-count",
                MainApplication.getPreferences().optInt("translate-count", 0) + 1);
    }

    @Override
    public void onFailed(Throwable error) {
        // The fragment may have been detached or its view destroyed while the request was pending;
        // touching the views then would fail.
        if (!fragment.isAdded()) {
            return;
        }
        if (fragment.binding == null) {
            return;
        }

        fragment.suppressStar = false;

        MainApplication.logAnalyticsEvent("translate_online_failed", 1f);

        fragment.updateViews(true);

        Toast.makeText(fragment.getContext(), this.fragment.getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();

        // The offline translator is skipped only when the device is offline and the pair has no
        // offline support. It is otherwise tried, including while connected with bothOffline
        // false.
        if (!ConnectivityReceiver.isConnected() && !bothOffline) {
            fragment.updateViews(true);
            fragment.checkVoiceSupport();
            return;
        } else {
            // Fall back to the offline translator
            fragment.suppressStar = true;
            OfflineTranslator.getInstance().translate(this.text, this.sourceCode, this.targetCode, new OfflineCallback(this));
        }
    }
}
