/*
 * Options carrying the Executor a recognizer may use. The builder passes its executor and a null
 * marker to the constructor, which keeps only the executor, so getExecutor can return null.
 */
package vision.text;

import androidx.annotation.RecentlyNullable;

import java.util.concurrent.Executor;

public class RecognizerOptions {
    private final Executor executor;

    RecognizerOptions(Executor executor, RecognizerMarker marker) {
        this.executor = executor;
    }

    public static class RecognizerOptionsBuilder {
        private Executor executor;

        public RecognizerOptions build() {
            return new RecognizerOptions(executor, null);
        }
    }

    @RecentlyNullable
    public final Executor getExecutor() {
        return executor;
    }
}
