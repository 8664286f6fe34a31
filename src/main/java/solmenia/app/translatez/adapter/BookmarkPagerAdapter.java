/*
 * Supplies the two bookmark pages to a ViewPager2 and keeps each created fragment in a map. The
 * hosting activity can then reach the live instance by position. Both pages receive the caller's
 * text-tab flag as a fragment argument under the same key.
 */
package solmenia.app.translatez.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import solmenia.app.translatez.translate.BookmarkHistoryFragment;
import solmenia.app.translatez.translate.TextBookmarkFragment;

import java.util.HashMap;

public class BookmarkPagerAdapter extends FragmentStateAdapter {

    /**
     * Filled by createFragment. getCachedFragment returns null for any position not created yet.
     */
    private final HashMap<Integer, Fragment> fragments = new HashMap<>();
    private final boolean fromTabText;

    public BookmarkPagerAdapter(FragmentManager fragmentManager,
                                Lifecycle lifecycle,
                                boolean fromTabText) {
        super(fragmentManager, lifecycle);
        this.fromTabText = fromTabText;
    }

    @Override
    public Fragment createFragment(int position) {
        // A cached fragment is handed back instead of a new one, so each position keeps the
        // instance the activity talks to.
        Fragment fragment = getCachedFragment(position);
        if (fragment == null) {
            switch (position) {
                case 0:
                    fragment = new TextBookmarkFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("from_tab_text_extra", fromTabText);
                    fragment.setArguments(bundle);
                    break;
                case 1:
                    fragment = new BookmarkHistoryFragment();
                    Bundle history = new Bundle();
                    history.putBoolean("from_tab_text_extra", fromTabText);
                    fragment.setArguments(history);
                    break;
                default:
                    // Only positions 0 and 1 exist, matching getItemCount.
                    return null;
            }
            fragments.put(position, fragment);
        }
        return fragment;
    }

    public Fragment getCachedFragment(int position) {
        if (this.fragments.containsKey(position)) {
            return this.fragments.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
