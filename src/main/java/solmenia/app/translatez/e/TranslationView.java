/*
 * Methods a translation view implements: an upgrade prompt, star and enabled state, a language
 * picker for each LanguageSide, image selection, speech input and output, sharing, and photo
 * detail by project id.
 */
package solmenia.app.translatez.e;

import solmenia.app.translatez.enums.LanguageSide;
import solmenia.app.translatez.f.Phrase;

public interface TranslationView {
    void requestUpgrade();

    void setStarButton(boolean enabled, boolean starred);

    void setEnabled(boolean enabled);

    void openLanguagePicker(String languageId, LanguageSide languageSide);

    void selectImage();

    void startSpeechInput(Phrase language);

    void speak(String text, Phrase language);

    void share(String text);

    void openPhotoDetail(String projectId);
}
