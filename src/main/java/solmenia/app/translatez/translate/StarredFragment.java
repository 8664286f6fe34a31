/*
 * Lists Project records from the Realm database and switches between a starred view and a history
 * view through toggleStarredHistory. Records are queried into savedItems in onCreate, on a toggle,
 * or on the resume that follows markReloadPending, and are then copied into the items list the
 * adapter displays. In selection mode each Project's deleted flag acts as its check mark. A long
 * press shows the action panel (secondPanel) and hides the fab, and the panel's buttons select
 * all, cancel, or confirm bulk deletion. Swiping a text row left asks for confirmation and removes
 * that one record, with the database work done on a background thread.
 */
package solmenia.app.translatez.translate;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import solmenia.app.translatez.R;
import solmenia.app.translatez.adapter.TextBookmarkAdapter;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.binding.FabListBinding;
import solmenia.app.translatez.e.TranslationView;
import solmenia.app.translatez.f.Project;
import solmenia.app.translatez.helper.DialogHelper;
import solmenia.app.translatez.helper.RealmDatabase;
import solmenia.app.translatez.view.SwipeCallback;

import java.util.ArrayList;
import java.util.List;

public class StarredFragment extends TrackedFragment implements View.OnClickListener, SwipeCallback.OnSwipeListener {

    private TextBookmarkAdapter adapter;
    /**
     * Final and refilled in place, so the reference given to TextBookmarkAdapter is never
     * replaced.
     */
    private final List<Object> items = new ArrayList<>();
    private FabListBinding binding;
    private TranslationView listener;
    /**
     * Starts in history view. It also picks which database branch deleteEntry and deleteSelected
     * take.
     */
    private boolean showStarred = false;
    /**
     * Raw query result that items is rebuilt from.
     */
    private ArrayList<Project> savedItems = new ArrayList<>();
    /**
     * Set by markReloadPending and consumed by the next onResume.
     */
    private boolean reloadPending = false;

    
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
    
    
    @Override
    public void onResume() {
        super.onResume();
        // Only a pending mark triggers a re-query. The flag is reset either way, so each mark
        // causes one reload.
        if(reloadPending) {

            loadItems();
            rebuildItems();
            refreshUi();
        }
        reloadPending = false;
    }


    private void rebuildItems() {

        // A null or empty savedItems leaves items empty after the clear.
        if(items != null) {
            items.clear();

            if(savedItems != null) {
                if(savedItems.size() > 0) {
                    items.addAll(savedItems);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers this instance with the application object so other code can reach it.
        MainApplication.getAppInstance().setStarredFragment(this);
        // The action panel starts hidden and appears only on a long press.
        binding.secondPanel.setVisibility(View.GONE);
        rebuildItems();
        setupRecycler();
        updateEmptyState();
        bindClickListeners();
    }

    /**
     * Marks the list as needing reload on next resume.
     */
    public void markReloadPending() {
        this.reloadPending = true;
    }

    private void setAllSelected(boolean selected) {
        // Entries that are not Project objects are skipped.
        for (Object item : items) {
            if (item instanceof Project) {
                ((Project) item).setDeleted(selected);
            }
        }
    }

    private void removeItemAt(int position) {
        // Positions outside the list are ignored.
        if(position >= 0 && position < items.size()) {
            // The record is read before the adapter removal so the background delete still has it.
            Project project = (Project) items.get(position);

            adapter.removeItem(position);
            updateEmptyState();

            // Database removal runs off the main thread
            new Thread(() -> deleteEntry(project)).start();
        }


    }

    private void deleteSelected() {
        // Every Project flagged deleted is gathered. The UI then leaves selection mode and redraws
        // before the records are deleted in one database call, which runs on the calling thread.
        ArrayList<Project> selected = new ArrayList<>();

        for (Object item : items) {
            if (!(item instanceof Project)) continue;
            Project project = (Project) item;
            if (project.getDeleted()) {
                selected.add(project);
            }
        }

        binding.secondPanel.setVisibility(View.GONE);
        binding.fab.show();
        items.removeAll(selected);
        adapter.setSelectionMode(false);
        refreshUi();

        // showStarred tells the database call which view the records came from.
        RealmDatabase.getInstance().deleteTranslations(selected, showStarred);
    }

    private void loadItems() {
        // Replaces savedItems only. The displayed items stay unchanged until rebuildItems runs.
        savedItems = RealmDatabase.getInstance().getStarredOrHistory(showStarred);
    }

    private void deleteEntry(Project project) {
        // In the starred view, a record with getFavorite true is updated through setStarredAt with
        // false and its modified date instead of being deleted. In the history view, an archived
        // record is passed to setStarred with false. All other records are deleted outright.
        if (showStarred) {
            if (project.getFavorite()) {
                RealmDatabase.getInstance().setStarredAt(project, false, project.getModifiedDate());
            } else {
                RealmDatabase.getInstance().deleteTranslation(project);
            }
        } else {
            if (project.getArchived()) {
                RealmDatabase.getInstance().setStarred(project, false);
            } else {
                RealmDatabase.getInstance().deleteTranslation(project);
            }
        }
    }

    private void refreshUi() {
        // Updates the empty state first and then redraws every row.
        updateEmptyState();
        adapter.notifyDataSetChanged();
    }

    private void bindClickListeners() {
        binding.fab.setOnClickListener(this);
        binding.fourthPanel.setOnClickListener(this);
        binding.firstPanel.setOnClickListener(this);
        binding.thirdPanel.setOnClickListener(this);
    }

    private void setupRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        binding.recyclerView.setLayoutManager(manager);
        // The adapter receives the shared items list and the current view mode.
        adapter = new TextBookmarkAdapter(getContext(), items, showStarred);
        binding.recyclerView.setAdapter(adapter);
        adapter.setListener(new TextBookmarkAdapter.NativeAdListener() {
            @Override
            public void onItemTapped(int position) {
                // Taps open a record only outside selection mode. The bounds check drops a
                // position that no longer exists.
                if (!adapter.getSelectionMode() && position < items.size()) {
                    Project item = (Project) items.get(position);
                    if (item != null && listener != null) {
                        listener.openPhotoDetail(item.getUuid());
                    }
                }
            }

            @Override
            public void onItemLongPressed(int position) {
                // Long press shows the action panel and hides the fab.
                binding.secondPanel.setVisibility(View.VISIBLE);
                binding.fab.hide();
            }
        });
        // Enables left swipes only, with no drag directions. Swipes are delivered to onItemSwiped.
        SwipeCallback swipeCallback = new SwipeCallback(0, ItemTouchHelper.LEFT, this);
        new ItemTouchHelper(swipeCallback).attachToRecyclerView(binding.recyclerView);
    }

    private void confirmDelete(int position, boolean singleRemoval) {
        // Confirming runs either the single removal or the bulk deletion, depending on
        // singleRemoval.
        DialogHelper.getInstance().showDialog(getContext(), null, getString(R.string.delete_confirm), "Delete", new DialogHelper.Callback() {
            @Override
            public void onConfirm() {
                if (singleRemoval) {
                    removeItemAt(position);
                } else {
                    deleteSelected();
                }
            }

            @Override public void onCancel() {
                if (singleRemoval) {
                    // Cancelling a swipe rebinds that row so it moves back into view.
                    adapter.notifyItemChanged(position);
                }
            }
        });
    }

    private void updateEmptyState() {
        // An empty list shows the empty text and also hides the action panel, since nothing is
        // left to act on.
        binding.emptyText.setVisibility(items.size() > 0 ? View.GONE : View.VISIBLE);
        if (items.size() == 0) {
            binding.secondPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FabListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement TranslationView, and any other context throws.
        if (context instanceof TranslationView) {
            this.listener = (TranslationView) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first query runs before the view exists. onViewCreated copies the result into items.
        loadItems();
    }

    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // Only text item holders lead to deletion. Any other row type ignores the swipe.
        if (viewHolder instanceof TextBookmarkAdapter.TextItemHolder) {
            confirmDelete(position, true);
        }
    }

    public boolean handleBackPress() {
        // Returns false before setupRecycler has run, so the host handles back itself.
        if (adapter == null) {
            return false;
        }
        // With the action panel open, back clears all selections, leaves selection mode and
        // consumes the event.
        if (binding.secondPanel.getVisibility() == View.VISIBLE) {
            binding.fab.show();
            setAllSelected(false);
            adapter.setSelectionMode(false);
            refreshUi();
            binding.secondPanel.setVisibility(View.GONE);
            return true;
        } else {
            return false;
        }
    }

    public void toggleStarredHistory() {
        // Does nothing until the adapter exists.
        if (adapter != null) {
            showStarred = !showStarred;
            binding.emptyText.setText(getString(showStarred ? R.string.text_bookmarks_empty_message : R.string.text_history_empty_message));
            adapter.setShowStarred(showStarred);
            binding.secondPanel.setVisibility(View.GONE);
            binding.fab.show();
            // The steps run in order: query, copy into items, then redraw. Without rebuildItems
            // the old view's records would stay displayed.
            loadItems();
            rebuildItems();
            refreshUi();
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.fab) {

            // The fab asks the host to pick an image.
            if(listener !=null) listener.selectImage();

        } else if (viewId == R.id.third_panel) {
            // Marks every Project selected and redraws.
            setAllSelected(true);
            adapter.notifyDataSetChanged();
        } else if (viewId == R.id.first_panel) {
            binding.fab.show();
            binding.secondPanel.setVisibility(View.GONE);
            setAllSelected(false);
            adapter.setSelectionMode(false);
            refreshUi();
        } else if (viewId == R.id.fourth_panel) {
            // Position -1 is never read, because singleRemoval is false.
            confirmDelete(-1, false);
        }
    }
}
