/*
 * Applies the result of the offline fallback translation that VoiceTranslateCallback starts after
 * an online failure, writing into the fragment that callback holds. Both paths first clear
 * suppressStar, which stayed set while the fallback was pending, so refreshViews shows the output
 * buttons and hides the target loader again.
 */
package solmenia.app.translatez.translate;

import android.widget.Toast;

import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.helper.OfflineTranslator;

class OfflineTranslateCallback implements OfflineTranslator.Callback {
    final VoiceTranslateCallback callback;

    OfflineTranslateCallback(VoiceTranslateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(Exception e) {
        callback.fragment.suppressStar = false;
        callback.fragment.getOutputView().setText(null);
        callback.fragment.refreshViews(true);
        Toast.makeText(callback.fragment.getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        MainApplication.logAnalyticsEvent("offline_voice_translate_failed", 1.0F);
    }

    @Override
    public void onSuccess(String offlineTranslation) {
        callback.fragment.suppressStar = false;
        callback.fragment.getOutputView().setText(offlineTranslation);
        callback.fragment.refreshViews(true);
        callback.fragment.speakTranslation();
        // History stores the original text captured by the online callback, not whatever the input
        // view shows now.
        callback.fragment.saveHistoryEntry(callback.text, offlineTranslation.trim(), callback.fragment.inputType.toString());
        MainApplication.logAnalyticsEvent("offline_voice_translated", 1.0F);
    }
}
