/*
 * Shows two bookmark pages in a tab-driven ViewPager2 and runs a shared edit mode for them.
 * onCreate reads the caller's tab index. That index picks the dark or light palette and reaches
 * the pager adapter as a text-tab flag. The options menu is created later and supplies the edit
 * item that every menu update needs. Edit mode lives in the editMode field and is pushed to
 * whichever page fragment is current, reached through the adapter's fragment cache. A tab change
 * cancels edit mode on the other page. Fragments report back through SettingsListener, and
 * choosing an entry ends the activity with its id as the result.
 */
package solmenia.app.translatez.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import solmenia.app.translatez.R;
import solmenia.app.translatez.adapter.BookmarkPagerAdapter;
import solmenia.app.translatez.binding.TabPagerBinding;
import solmenia.app.translatez.enums.InputSource;
import solmenia.app.translatez.helper.DialogHelper;
import solmenia.app.translatez.e.SettingsListener;
import solmenia.app.translatez.translate.BookmarkHistoryFragment;
import solmenia.app.translatez.translate.TextBookmarkFragment;

public class BookmarkTranslateActivity extends BaseActivity implements SettingsListener {

    private TabPagerBinding binding;
    private BookmarkPagerAdapter pagerAdapter;
    /**
     * Index of the tab the caller came from, 0 when the extra is absent. It is compared with
     * InputSource.Text's value to choose the colors and the adapter flag.
     */
    private int tabIndex = 0;

    /**
     * Null until onCreateOptionsMenu runs, which is after onCreate. updateMenuForTab,
     * startEditMode and updateEditMenu return early while it is null.
     */
    private MenuItem editMenuItem;
    /**
     * The add and menu buttons are visible exactly when this is true, because resetEditMode and
     * setEditMode set both buttons from it.
     */
    private boolean editMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = TabPagerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        adContainer = binding.contentLayout;
        try {
            // getIntExtra already falls back to 0 for a missing extra. If it throws, the trace is
            // printed and tabIndex keeps its initial 0.
            tabIndex = getIntent().getIntExtra("from_tab_index_extra", 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        setSupportActionBar(binding.toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.title_bookmarks));

        // applyTheme is inherited. applyThemeColors and setupViewPager both read tabIndex, so it
        // must be assigned above.
        applyTheme(tabIndex);
        applyThemeColors();
        setupViewPager();
        setupTabListener();

        // The menu does not exist yet, so this only clears editMode and hides the add and menu
        // buttons.
        resetEditMode();
        loadBannerAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_history, menu);

        editMenuItem = menu.findItem(R.id.item_edit);

        // Syncs the edit item with the page already showing, because tab events that arrived
        // before the menu existed returned early.
        if (pagerAdapter != null) {
            int tab = binding.viewPager.getCurrentItem();
            updateMenuForTab(tab);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == R.id.item_edit) {
            // Acts as a toggle: Edit enters edit mode, and the same item, then titled Cancel,
            // leaves it.
            setEditMode(!editMode);
        }

        return super.onOptionsItemSelected(item);
    }

    public void onClick(View view) {
        int viewId = view.getId();
        // The add button is shown only in edit mode and selects every row of the current page.
        if (viewId == R.id.addButton) {
            selectAllItems();
        } else if (viewId == R.id.menuButton) {
            // Nothing happens when no row is selected. Otherwise deletion waits for confirmation
            // in a dialog.
            if (hasSelectedItems()) {
                DialogHelper.getInstance().showMessageDialog(
                    this,
                    null,
                    getString(R.string.dialog_confirm_delete),
                    getString(R.string.dialog_option_delete),
                    new DialogHelper.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            deleteSelectedItems();
                            // editMode is true here because the delete button is visible only in
                            // edit mode, so this toggle leaves edit mode after deleting.
                            setEditMode(!editMode);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
            }
        }
    }

    /**
     * Applies only when the caller belongs to the current page: fromHistory true matches
     * page 0 and false matches page 1. For example, a call with true while page 1 is shown is
     * ignored.
     */
    @Override
    public void updateEditMenu(boolean hasItems, boolean fromHistory) {
        if (editMenuItem != null) {
            int position = binding.viewPager.getCurrentItem();
            boolean onFirstPage = position == 0;
            if ((onFirstPage && fromHistory) || (!onFirstPage && !fromHistory)) {
                editMenuItem.setVisible(hasItems);
            }
        }
    }

    @Override
    public void startEditMode() {
        // Ignored until the menu exists, since setEditMode writes the item's title.
        if (editMenuItem != null) {
            setEditMode(true);
        }
    }

    @Override
    public void returnTranslation(String id, boolean fromHistory) {
        // The caller receives RESULT_OK with the entry id and a flag for the page it came from.
        // finish then returns control to the caller.
        Intent intent = new Intent();
        intent.putExtra("text_translate_id_extra", id);
        intent.putExtra("from_history_extra", fromHistory);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void resetEditMode() {
        editMode = false;
        if (editMenuItem != null) {
            editMenuItem.setTitle(getString(R.string.title_edit));
        }

        binding.addButton.setVisibility(View.GONE);
        binding.menuButton.setVisibility(View.GONE);
    }

    private void applyThemeColors() {
        Resources resources = getResources();
        // Text-tab callers get the dark palette and all others the light one. The same color tints
        // the tab strip and the add button's text.
        int color = tabIndex == InputSource.Text.getValue() ?
                resources.getColor(R.color.dark_white) :
                resources.getColor(R.color.light_white);
        binding.tabLayout.setBackground(new ColorDrawable(color));

        binding.addButton.setTextColor(color);
        binding.menuButton.setColorFilter(ResourcesCompat.getColor(getResources(),
                tabIndex == InputSource.Text.getValue() ?
                        R.color.dark_dark :
                        R.color.light_dark,
                getTheme()));
    }

    private void setupViewPager() {
        // The flag tells both page fragments whether the caller was the text tab.
        pagerAdapter = new BookmarkPagerAdapter(getSupportFragmentManager(), getLifecycle(),
                tabIndex == InputSource.Text.getValue());
        binding.viewPager.setAdapter(pagerAdapter);
        // Swiping is disabled, so pages change only when a tab is tapped, and that goes through
        // the tab listener below.
        binding.viewPager.setUserInputEnabled(false);

        // Titles are indexed by page position, so the array must have one entry per page: two,
        // matching the adapter's item count.
        String[] titles = {getString(R.string.title_history), getString(R.string.title_phrase_bookmarks)};
        new TabLayoutMediator(binding.tabLayout, binding.viewPager, (tab, position) -> {
            tab.setText(titles[position]);
        }).attach();
    }

    private void setupTabListener() {
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Each newly selected tab brings the menu and edit state in line with the page now
                // shown. A reselected tab changes nothing.
                updateMenuForTab(position);
            }
        });
    }

    /**
     * Runs on a tab change and after menu creation. While editing, it first turns edit mode off in
     * the other page's fragment. It then shows the edit item only if the given page has content,
     * and finally resets the activity and that page to non-edit. For example, moving to page 0
     * during editing cancels page 1's selection, checks page 0's bookmarks and sets the title back
     * to Edit.
     */
    private void updateMenuForTab(int tab) {
        if (editMenuItem == null) {
            return;
        }

        boolean hasContent;
        if (tab == 0) {
            TextBookmarkFragment fragment = (TextBookmarkFragment) pagerAdapter.getCachedFragment(0);
            // A page whose fragment has not been created yet counts as empty, which hides the edit
            // item.
            hasContent = fragment != null ? fragment.hasBookmarks() : false;

            if (editMode) {
                BookmarkHistoryFragment history = (BookmarkHistoryFragment) pagerAdapter.getCachedFragment(1);
                if (history != null) {
                    history.setEditMode(false);
                }
            }
        } else {
            BookmarkHistoryFragment fragment = (BookmarkHistoryFragment) pagerAdapter.getCachedFragment(1);
            hasContent = fragment != null ? fragment.hasItems() : false;

            if (editMode) {
                TextBookmarkFragment bookmarks = (TextBookmarkFragment) pagerAdapter.getCachedFragment(0);
                if (bookmarks != null) {
                    bookmarks.setEditMode(false);
                }
            }
        }

        editMenuItem.setVisible(hasContent);
        // Must come after the editMode checks above, because it overwrites the field.
        setEditMode(false);
    }

    /**
     * Keeps the field, the menu title, both buttons and the current page's fragment in step. The
     * other page is not touched. editMenuItem must already be set.
     */
    private void setEditMode(boolean editMode) {
        this.editMode = editMode;

        editMenuItem.setTitle(editMode ? getString(R.string.title_cancel) : getString(R.string.title_edit));
        binding.addButton.setVisibility(this.editMode ? View.VISIBLE : View.GONE);
        binding.menuButton.setVisibility(this.editMode ? View.VISIBLE : View.GONE);

        // Only the visible page is switched. A page whose fragment is not cached yet is skipped.
        if (binding.viewPager.getCurrentItem() == 0) {
            TextBookmarkFragment fragment = (TextBookmarkFragment) pagerAdapter.getCachedFragment(0);
            if (fragment != null) {
                fragment.setEditMode(this.editMode);
            }
        } else {
            BookmarkHistoryFragment fragment = (BookmarkHistoryFragment) pagerAdapter.getCachedFragment(1);
            if (fragment != null) {
                fragment.setEditMode(this.editMode);
            }
        }
    }

    /**
     * Asks the visible page's fragment whether any row is selected. The answer gates the delete
     * dialog.
     */
    private boolean hasSelectedItems() {
        if (binding.viewPager.getCurrentItem() == 0) {
            TextBookmarkFragment fragment = (TextBookmarkFragment) pagerAdapter.getCachedFragment(0);
            return fragment.hasSelection();
        } else {
            BookmarkHistoryFragment fragment = (BookmarkHistoryFragment) pagerAdapter.getCachedFragment(1);
            return fragment.hasSelection();
        }
    }

    /**
     * Reads the visible page when the dialog is confirmed, not when it was opened.
     */
    private void deleteSelectedItems() {
        if (binding.viewPager.getCurrentItem() == 0) {
            TextBookmarkFragment fragment = (TextBookmarkFragment) pagerAdapter.getCachedFragment(0);
            fragment.deleteSelected();
        } else {
            BookmarkHistoryFragment fragment = (BookmarkHistoryFragment) pagerAdapter.getCachedFragment(1);
            fragment.deleteSelected();
        }
    }

    /**
     * Delegates select-all to the visible page. A page that has not been created yet is skipped.
     */
    private void selectAllItems() {
        if (binding.viewPager.getCurrentItem() == 0) {
            TextBookmarkFragment fragment = (TextBookmarkFragment) pagerAdapter.getCachedFragment(0);
            if (fragment != null) {
                fragment.selectAll();
            }
        } else {
            BookmarkHistoryFragment fragment = (BookmarkHistoryFragment) pagerAdapter.getCachedFragment(1);
            if (fragment != null) {
                fragment.selectAll();
            }
        }
    }

}
