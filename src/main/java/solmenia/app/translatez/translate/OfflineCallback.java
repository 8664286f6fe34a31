/*
 * Receives the result of an offline translation that TranslateCallback.onFailed starts as a
 * fallback, and reaches the fragment through the stored TranslateCallback. Both outcomes clear
 * suppressStar and call updateViews(true), which hides the progress indicator. Success also shows
 * the text, saves a history entry against the original input and logs an event. Failure shows the
 * error message as a toast.
 */
package solmenia.app.translatez.translate;

import android.widget.Toast;

import solmenia.app.translatez.application.MainApplication;

class OfflineCallback implements solmenia.app.translatez.helper.OfflineTranslator.Callback {

    final TranslateCallback translateCallback;

    OfflineCallback(TranslateCallback translateCallback) {
        this.translateCallback = translateCallback;
    }

    @Override
    public void onError(Exception error) {
        TranslateFragment fragment = this.translateCallback.fragment;
        fragment.suppressStar = false;
        fragment.updateViews(true);
        Toast.makeText(fragment.getContext(), error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        MainApplication.logAnalyticsEvent("offline_text_translate_failed", 1f);
    }

    @Override
    public void onSuccess(String translatedText) {
        TranslateFragment fragment = this.translateCallback.fragment;
        fragment.suppressStar = false;
        fragment.binding.fourthLabel.setText(translatedText);
        fragment.updateViews(true);
        // The label shows the untrimmed translation, but history stores it trimmed.
        fragment.saveHistoryEntry(this.translateCallback.text, translatedText.trim(), fragment.inputType.toString());
        MainApplication.logAnalyticsEvent("offline_text_translated", 1f);
    }
}
