/*
 * Listener with one no-argument callback, onRefresh(), for refresh notifications.
 */
package solmenia.app.translatez.e;

public interface RefreshListener {
    void onRefresh();
}
