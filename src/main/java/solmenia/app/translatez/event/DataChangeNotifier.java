/*
 * Lazily created singleton that passes a data-changed signal to registered RefreshListener
 * objects. Screens add and remove themselves, and any code can call notifyDataChanged.
 */
package solmenia.app.translatez.event;

import java.util.ArrayList;

import solmenia.app.translatez.e.RefreshListener;

public class DataChangeNotifier {

    private static DataChangeNotifier instance;
    private final ArrayList<RefreshListener> listeners = new ArrayList<>();

    public static synchronized DataChangeNotifier getInstance() {
        if (instance == null) {
            instance = new DataChangeNotifier();
        }
        return instance;
    }

    public void addListener(RefreshListener listener) {
        listeners.add(listener);
    }

    public void removeListener(RefreshListener listener) {
        listeners.remove(listener);
    }

    public void notifyDataChanged() {
        // A copy is iterated, so a listener that removes itself or adds another inside onRefresh
        // does not break the loop.
        for (RefreshListener listener : new ArrayList<>(listeners)) {
            listener.onRefresh();
        }
    }
}
