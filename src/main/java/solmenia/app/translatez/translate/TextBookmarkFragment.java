/*
 * Shows Conversation records for the text or the voice tab, read through the database's
 * API-translation queries. onCreate reads the tab flag from the fragment arguments and loads the
 * list, and onViewCreated then builds the adapter and the empty state. Each Conversation's pinned
 * flag marks it as selected for setEditMode, selectAll, hasSelection and deleteSelected. Clicks
 * and selection changes go to the host's SettingsListener with true as the flag, whereas
 * BookmarkHistoryFragment sends false.
 */
package solmenia.app.translatez.translate;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import solmenia.app.translatez.adapter.TextHistoryAdapter;
import solmenia.app.translatez.binding.ListBinding2;
import solmenia.app.translatez.enums.TabType;
import solmenia.app.translatez.e.SettingsListener;
import solmenia.app.translatez.f.Conversation;
import solmenia.app.translatez.helper.RealmDatabase;

import java.util.ArrayList;

public class TextBookmarkFragment extends TrackedFragment {

    private ArrayList<Conversation> bookmarks;
    private TextHistoryAdapter adapter;
    private ListBinding2 binding;
    private SettingsListener listener;
    /**
     * Starts as true, but onCreate always replaces it with the argument value.
     */
    private boolean fromText = true;

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach the listener is null, and every caller checks for that.
        listener = null;
    }

    private void loadBookmarks() {
        // The enum constant's name selects which tab's records the query returns.
        TabType type = fromText ? TabType.text : TabType.voice;
        bookmarks = RealmDatabase.getInstance().getApiTranslatesByType(type.toString());
    }

    private void setupList() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        binding.recyclerView.setLayoutManager(manager);
        adapter = new TextHistoryAdapter(getContext(), bookmarks);
        binding.recyclerView.setAdapter(adapter);
        adapter.setListener(new TextHistoryAdapter.BookmarkSelectionListener() {
            @Override
            public void onItemClick(int position) {
                // Positions outside the list are ignored, so no lookup is made for them.
                if (position >= 0 && position < bookmarks.size()) {
                    Conversation item = bookmarks.get(position);
                    if (TextBookmarkFragment.this.listener != null) {
                        TextBookmarkFragment.this.listener.returnTranslation(item.getUuid(), true);
                    }
                }
            }

            @Override
            public void onSelectionChanged() {
                if (TextBookmarkFragment.this.listener != null) {
                    TextBookmarkFragment.this.listener.startEditMode();
                }
            }
        });
    }

    private void updateEmptyState() {
        // The header panel shows only when the list is empty. The host's edit menu is enabled when
        // at least one bookmark exists, with true marking this list.
        binding.headerPanel.setVisibility(bookmarks.size() == 0 ? View.VISIBLE : View.GONE);
        if (listener != null) {
            listener.updateEditMenu(bookmarks.size() > 0, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ListBinding2.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement SettingsListener, or attaching throws.
        if (context instanceof SettingsListener) {
            this.listener = (SettingsListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnBookmarkFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present. An absent key yields false and loads the voice records.
        fromText = getArguments().getBoolean("from_tab_text_extra");
        loadBookmarks();
    }

    public void setEditMode(boolean enabled) {
        // Turning edit mode off unpins every bookmark so the next session starts with nothing
        // selected.
        if (!enabled) {
            for (Conversation item : bookmarks) {
                item.setPinned(false);
            }
        }
        // Valid only after onViewCreated has created the adapter.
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
        // Pinned bookmarks are gathered first, and that one set is removed from the database and
        // then from the list.
        ArrayList<Conversation> toDelete = new ArrayList<>();

        for (Conversation bookmark : bookmarks) {
            if (bookmark.getPinned()) {
                toDelete.add(bookmark);
            }
        }

        RealmDatabase.getInstance().deleteApiTranslates(toDelete);
        bookmarks.removeAll(toDelete);
        updateEmptyState();
    }

    public boolean hasBookmarks() {
        // Null-safe, so this can be asked before any bookmarks are loaded.
        return this.bookmarks != null && this.bookmarks.size() > 0;
    }

    public boolean hasSelection() {
        for (Conversation bookmark : bookmarks) {
            if (bookmark.getPinned()) return true;
        }
        return false;
    }

    public void selectAll() {
        // Pins each bookmark and then redraws the list.
        for (Conversation bookmark : bookmarks) {
            bookmark.setPinned(true);
        }
        adapter.notifyDataSetChanged();
    }
}
