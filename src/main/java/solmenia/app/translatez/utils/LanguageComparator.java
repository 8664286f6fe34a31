/*
 * Compares by getText with String.compareTo, so the order is case-sensitive and uppercase names
 * sort before lowercase ones.
 */
package solmenia.app.translatez.utils;

import solmenia.app.translatez.f.Phrase;

import java.util.Comparator;

/**
 * Orders languages by their name.
 */
public class LanguageComparator implements Comparator<Phrase> {

    @Override
    public int compare(Phrase first, Phrase second) {
        return first.getText().compareTo(second.getText());
    }
}
