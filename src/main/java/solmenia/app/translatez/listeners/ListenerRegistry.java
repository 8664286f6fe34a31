/*
 * Eagerly created singleton holding a list of Marker objects.
 */
package solmenia.app.translatez.listeners;

import solmenia.app.translatez.e.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens that registered themselves while they are alive.
 */
public class ListenerRegistry {
    private static final ListenerRegistry instance = new ListenerRegistry();
    /**
     * Entries stay referenced until removeListener is called; duplicates are allowed, and remove
     * drops only the first equal entry.
     */
    private final List<Marker> listeners = new ArrayList<>();

    public static ListenerRegistry getInstance() {
        return instance;
    }

    public void addListener(Marker listener) {
        listeners.add(listener);
    }

    public void removeListener(Marker listener) {
        listeners.remove(listener);
    }
}
