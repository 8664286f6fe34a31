/*
 * Receives either a TextLayoutCollection of layouts or text results: original and translated text,
 * the predicted language id and a hit flag.
 */
package solmenia.app.translatez.e;

import solmenia.app.translatez.f.TextLayoutCollection;

public interface ResultListener {
    void onLayoutsReady(TextLayoutCollection textLayoutCollection);

    void onResult(String originalText, String translationText, String predictedLangId, boolean hit);
}
