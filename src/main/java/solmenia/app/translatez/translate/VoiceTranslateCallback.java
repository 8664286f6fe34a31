/*
 * Receives the online result for a request started by VoiceFragment.translate and updates that
 * fragment. The fields capture the text, offline support flag and language codes at request time,
 * so a failure can fall back to offline translation with the same inputs even after the user
 * changes languages.
 */
package solmenia.app.translatez.translate;

import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.helper.OfflineTranslator;
import solmenia.app.translatez.network.OnlineTranslator;
import solmenia.app.translatez.utils.ConnectivityReceiver;

class VoiceTranslateCallback implements OnlineTranslator.OnlineTranslationCallback {
    final String text;

    final boolean supported;

    final String sourceLang;

    final String targetLang;

    final VoiceFragment fragment;

    VoiceTranslateCallback(VoiceFragment fragment, String text, boolean supported, String sourceLang, String targetLang) {
        this.fragment = fragment;
        this.text = text;
        this.supported = supported;
        this.sourceLang = sourceLang;
        this.targetLang = targetLang;
    }

    @Override
    public void onTranslated(String translation, String detected) {
        fragment.suppressStar = false;
        fragment.getOutputView().setText(translation);
        fragment.refreshViews(true);
        fragment.speakTranslation();
        fragment.saveHistoryEntry(text, translation.trim(), fragment.inputType.toString());
        MainApplication.logAnalyticsEvent("voice_translated", 1.0F);
        // The counter starts from 0 when the preference is absent.
        MainApplication.putPreference("translate-count", MainApplication.getPreferences().optInt("translate-count", 0) + 1);
    }

    @Override
    public void onFailed(Throwable throwable) {
        fragment.suppressStar = false;
        fragment.getOutputView().setText(null);
        fragment.refreshViews(true);

        // Offline translation
        if (!ConnectivityReceiver.isConnected() && !supported) {
            // Reached only when offline and the languages lack offline support; any failure while
            // connected goes to the else branch and tries offline translation.
            fragment.checkVoiceSupport();
        } else {
            // Set after the refresh, so it only marks the request pending until
            // OfflineTranslateCallback clears it.
            fragment.suppressStar = true;
            OfflineTranslator.getInstance().translate(text, sourceLang, targetLang, new OfflineTranslateCallback(this));
            MainApplication.logAnalyticsEvent("online_voice_translate_failed", 1.0F);
        }
    }
}
