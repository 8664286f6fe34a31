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
    private final List<Object> items = new ArrayList<>();
    private FabListBinding binding;
    private TranslationView listener;
    private boolean textMode = false;
    private ArrayList<Project> savedItems = new ArrayList<>();
    private boolean reloadPending = false;

    
    @Override
    public void A0() {
        super.A0();
        listener = null;
    }
    
    
    @Override
    public void N0() {
        super.N0();
        if(reloadPending) {

            loadItems();
            rebuildItems();
            refreshUi();
        }
        reloadPending = false;
    }


    private void rebuildItems() {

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
        MainApplication.getAppInstance().setConsentConfig(this);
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
        for (Object item : items) {
            if (item instanceof Project) {
                ((Project) item).setDeleted(selected);
            }
        }
    }

    private void removeItemAt(int position) {
        if(position >= 0 && position < items.size()) {
            Project project = (Project) items.get(position);

            adapter.markRemoved(position);
            updateEmptyState();

            // Database removal runs off the main thread
            new Thread(() -> deleteEntry(project)).start();
        }


    }

    private void deleteSelected() {
        ArrayList<Project> selected = new ArrayList<>();

        for (Object item : items) {
            if (!(item instanceof Project)) continue;
            Project project = (Project) item;
            if (project.getDeleted()) {
                selected.add(project);
            }
        }

        binding.secondPanel.setVisibility(View.GONE);
        binding.fab.t();
        items.removeAll(selected);
        adapter.setAllSelected(false);
        refreshUi();

        RealmDatabase.getInstance().deleteTranslations(selected, textMode);
    }

    private void loadItems() {
        savedItems = RealmDatabase.getInstance().getStarredOrHistory(textMode);
    }

    private void deleteEntry(Project project) {
        if (textMode) {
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
        updateEmptyState();
        adapter.l();
    }

    private void bindClickListeners() {
        binding.fab.setOnClickListener(this);
        binding.fourthPanel.setOnClickListener(this);
        binding.firstPanel.setOnClickListener(this);
        binding.thirdPanel.setOnClickListener(this);
    }

    private void setupRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(r());
        binding.recyclerView.setLayoutManager(manager);
        adapter = new TextBookmarkAdapter(r(), items, textMode);
        binding.recyclerView.setAdapter(adapter);
        adapter.setListener(new TextBookmarkAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(int position) {
                if (!adapter.isEditMode() && position < items.size()) {
                    Project item = (Project) items.get(position);
                    if (item != null && listener != null) {
                        listener.showTitle(item.getUuid());
                    }
                }
            }

            @Override
            public void onItemLongClick(int position) {
                binding.secondPanel.setVisibility(View.VISIBLE);
                binding.fab.l();
            }
        });
        SwipeCallback swipeCallback = new SwipeCallback(0, ItemTouchHelper.LEFT, this);
        new ItemTouchHelper(swipeCallback).attachToRecyclerView(binding.recyclerView);
    }

    private void confirmDelete(int position, boolean singleRemoval) {
        DialogHelper.getInstance().showDialog(r(), null, N(R.string.delete_confirm), "Delete", new DialogHelper.Callback() {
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
                    adapter.m(position);
                }
            }
        });
    }

    private void updateEmptyState() {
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
        if (context instanceof TranslationView) {
            this.listener = (TranslationView) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentListener");
        }
    }

    @Override
    public void s0(Bundle savedInstanceState) {
        super.s0(savedInstanceState);
        loadItems();
    }

    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        if (viewHolder instanceof TextBookmarkAdapter.ViewHolder) {
            confirmDelete(position, true);
        }
    }

    public boolean handleBackPress() {
        if (adapter == null) {
            return false;
        }
        if (binding.secondPanel.getVisibility() == View.VISIBLE) {
            binding.fab.t();
            setAllSelected(false);
            adapter.setAllSelected(false);
            refreshUi();
            binding.secondPanel.setVisibility(View.GONE);
            return true;
        } else {
            return false;
        }
    }

    public void toggleSelectionMode() {
        if (adapter != null) {
            textMode = !textMode;
            binding.emptyText.setText(N(textMode ? R.string.text_bookmarks_empty_message : R.string.text_history_empty_message));
            adapter.setEditMode(textMode);
            binding.secondPanel.setVisibility(View.GONE);
            binding.fab.t();
            loadItems();
            rebuildItems();
            refreshUi();
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.fab) {

            if(listener !=null) listener.showLoading();

        } else if (viewId == R.id.third_panel) {
            setAllSelected(true);
            adapter.l();
        } else if (viewId == R.id.first_panel) {
            binding.fab.t();
            binding.secondPanel.setVisibility(View.GONE);
            setAllSelected(false);
            adapter.setAllSelected(false);
            refreshUi();
        } else if (viewId == R.id.fourth_panel) {
            confirmDelete(-1, false);
        }
    }
}
