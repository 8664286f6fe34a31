/*
 * Listener notified through onStateChanged(), which takes no arguments, when state changes.
 */
package solmenia.app.translatez.e;

public interface StateListener {
    void onStateChanged();
}
