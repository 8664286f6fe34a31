/*
 * Callback run when a mandatory upgrade screen closes with an OK result.
 */
package solmenia.app.translatez.activity;

public interface UpgradeCloseListener {
    void onUpgradeClosed();
}
