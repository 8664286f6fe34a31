/*
 * Declares three input channels, each tied to a fixed integer code (0 to 2) returned by getValue.
 */
package solmenia.app.translatez.enums;

public enum InputSource {
    Text(0),
    Voice(1),
    Camera(2);

    private final int value;
    InputSource(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }
}
