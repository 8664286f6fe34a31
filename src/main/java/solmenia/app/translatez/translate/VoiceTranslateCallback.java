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

    VoiceTranslateCallback(VoiceFragment outer, String t, boolean s, String f, String tt) {
        fragment = outer;
        text = t;
        supported = s;
        sourceLang = f;
        targetLang = tt;
    }

    @Override
    public void onTranslated(String translation, String detected) {
        fragment.suppressStar = false;
        fragment.getOutputView().setText(translation);
        fragment.refreshViews(true);
        fragment.saveToHistory();
        fragment.saveHistoryEntry(text, translation.trim(), fragment.inputType.toString());
        MainApplication.logAnalyticsEvent("voice_translated", 1.0F);
        MainApplication.putPreference("translate-count", MainApplication.getPreferences().optInt("translate-count", 0) + 1);
    }

    @Override
    public void onFailed(Throwable throwable) {
        fragment.suppressStar = false;
        fragment.getOutputView().setText(null);
        fragment.refreshViews(true);

        // Offline translation
        if (!ConnectivityReceiver.isConnected() && !supported) {
            fragment.checkVoiceSupport();
        } else {
            fragment.suppressStar = true;
            OfflineTranslator.getInstance().translate(text, sourceLang, targetLang, new OfflineTranslateCallback(this));
            MainApplication.logAnalyticsEvent("online_voice_translate_failed", 1.0F);
        }
    }
}
