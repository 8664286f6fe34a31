/*
 * Shows a list of Exchange records from the Realm database for either the text or the voice tab,
 * chosen by a boolean read from the fragment arguments in onCreate. Items are loaded in onCreate,
 * before any view exists, and onViewCreated then builds the adapter and the empty state. Each
 * Exchange's pinned flag serves as its selection mark, so setEditMode, selectAll, hasSelection and
 * deleteSelected all read or write that flag. Taps and selection changes go to the hosting
 * SettingsListener, which is attached in onAttach and cleared in onDetach.
 */
package solmenia.app.translatez.translate;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import solmenia.app.translatez.adapter.VoiceHistoryAdapter;
import solmenia.app.translatez.binding.ListPanelBinding;
import solmenia.app.translatez.enums.TabType;
import solmenia.app.translatez.e.SettingsListener;
import solmenia.app.translatez.f.Exchange;
import solmenia.app.translatez.helper.RealmDatabase;

import java.util.ArrayList;

public class BookmarkHistoryFragment extends TrackedFragment {

    private ArrayList<Exchange> items;
    private VoiceHistoryAdapter adapter;
    private ListPanelBinding binding;
    private SettingsListener listener;
    /**
     * Starts as true, but onCreate always overwrites it from the arguments.
     */
    private boolean fromText = true;

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so every later use of listener is null-checked.
        listener = null;
    }

    private void loadItems() {
        // The constant's name, text or voice, is the key handed to the database query.
        TabType type = fromText ? TabType.text : TabType.voice;
        items = RealmDatabase.getInstance().getTranslatesByType(type.toString());
    }

    private void setupList() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        binding.recyclerView.setLayoutManager(manager);
        adapter = new VoiceHistoryAdapter(getContext(), items);
        binding.recyclerView.setAdapter(adapter);
        adapter.setListener(new VoiceHistoryAdapter.TranslationSelectionListener() {
            @Override
            public void onItemClick(int position) {
                Exchange item = items.get(position);
                if (BookmarkHistoryFragment.this.listener != null) {
                    // Passes false as the second argument, while TextBookmarkFragment passes true
                    // for its Conversation records.
                    BookmarkHistoryFragment.this.listener.returnTranslation(item.getUuid(), false);
                }
            }

            @Override
            public void onSelectionChanged() {
                if (BookmarkHistoryFragment.this.listener != null) {
                    BookmarkHistoryFragment.this.listener.startEditMode();
                }
            }
        });
    }

    private void updateEmptyState() {
        // The header panel is visible only for an empty list. The host is told whether edit
        // actions are possible, with false marking this list rather than the text-bookmark list.
        binding.headerPanel.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
        if (listener != null) {
            listener.updateEditMenu(items.size() > 0, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ListPanelBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement SettingsListener, and any other context fails at once with a
        // RuntimeException.
        if (context instanceof SettingsListener) {
            this.listener = (SettingsListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnBookmarkFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs non-null arguments. A missing key reads as false, which selects the voice list.
        fromText = getArguments().getBoolean("from_tab_text_extra");
        loadItems();
    }

    public void setEditMode(boolean enabled) {
        // Leaving edit mode clears every pinned flag, so no selection carries over into the next
        // edit session.
        if (!enabled) {
            for (Exchange item : items) {
                item.setPinned(false);
            }
        }
        // The adapter exists only after onViewCreated, so this must not be called before the view
        // is built.
        adapter.setSelectionMode(enabled);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupList();
        updateEmptyState();
    }

    public void deleteSelected() {
        // Pinned items are collected first, so the same set drives both the database delete and
        // the in-memory removal.
        ArrayList<Exchange> toDelete = new ArrayList<>();

        for (Exchange item : items) {
            if (item.getPinned()) {
                toDelete.add(item);
            }
        }

        RealmDatabase.getInstance().deleteTranslates(toDelete);
        items.removeAll(toDelete);
        updateEmptyState();
    }

    public boolean hasItems() {
        // Returns false before items are loaded as well as for an empty list.
        return this.items != null && this.items.size() > 0;
    }

    public boolean hasSelection() {
        for (Exchange item : items) {
            if (item.getPinned()) return true;
        }
        return false;
    }

    public void selectAll() {
        // Pins every item and redraws the whole list.
        for (Exchange item : items) {
            item.setPinned(true);
        }
        adapter.notifyDataSetChanged();
    }
}
