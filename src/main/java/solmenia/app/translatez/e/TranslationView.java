package solmenia.app.translatez.e;

import solmenia.app.translatez.enums.LanguageSide;
import solmenia.app.translatez.f.Phrase;

public interface TranslationView {
    void hideLoading();

    void setButtons(boolean first, boolean second);

    void setEnabled(boolean enabled);

    void showChoice(String text, LanguageSide languageSide);

    void showLoading();

    void showPhrase(Phrase phrase);

    void showPhraseAt(String key, Phrase phrase);

    void showSubtitle(String subtitle);

    void showTitle(String title);
}
