/*
 * Lazily created singleton that passes a state-changed signal to StateListener objects;
 * OfflineTranslator.save fires it after each change to the language lists.
 */
package solmenia.app.translatez.listeners;

import java.util.ArrayList;

import solmenia.app.translatez.e.StateListener;

public class SyncNotifier {

    private static SyncNotifier instance;
    private final ArrayList<StateListener> listeners = new ArrayList<>();

    public static synchronized SyncNotifier getInstance() {
        if (instance == null) {
            instance = new SyncNotifier();
        }
        return instance;
    }

    public void addListener(StateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(StateListener listener) {
        listeners.remove(listener);
    }

    public void notifyStateChanged() {
        // A copy is iterated, so listeners may add or remove themselves inside onStateChanged.
        for (StateListener listener : new ArrayList<>(listeners)) {
            listener.onStateChanged();
        }
    }
}
