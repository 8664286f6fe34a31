/*
 * Single-method callback: execute() runs an action with no arguments and no result.
 */
package solmenia.app.translatez.e;

public interface ActionCallback {
    void execute();
}
