/*
 * Declares three modes, each tied to a fixed integer code (0 to 2) returned by getValue.
 */
package solmenia.app.translatez.enums;

public enum TranslationMode {
    Detect(0),
    Translate(1),
    Both(2);

    private final int value;
    TranslationMode(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }
}
