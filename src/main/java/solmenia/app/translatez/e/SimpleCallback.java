/*
 * Single-method callback whose execute() takes no arguments and returns nothing.
 */
package solmenia.app.translatez.e;

public interface SimpleCallback {
    void execute();
}
