package solmenia.app.translatez.e;

import solmenia.app.translatez.enums.LanguageSide;
import solmenia.app.translatez.f.Phrase;

public interface TranslationView {
    void hideLoading();

    void setButtons(boolean enabled, boolean starred);

    void setEnabled(boolean enabled);

    void showChoice(String languageId, LanguageSide languageSide);

    void showLoading();

    void showPhrase(Phrase phrase);

    void showPhraseAt(String text, Phrase phrase);

    void showSubtitle(String text);

    void showTitle(String projectId);
}
