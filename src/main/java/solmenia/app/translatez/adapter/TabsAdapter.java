/*
 * Supplies the three main tab fragments to a ViewPager2 and remembers each one by position in a
 * map. Callers can get the live fragment through getCachedFragment, which returns null until that
 * page has been created.
 */
package solmenia.app.translatez.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import solmenia.app.translatez.translate.StarredFragment;
import solmenia.app.translatez.translate.TranslateFragment;
import solmenia.app.translatez.translate.VoiceFragment;

import java.util.HashMap;

public class TabsAdapter extends FragmentStateAdapter {

    private final HashMap<Integer, Fragment> fragments = new HashMap<>();

    public TabsAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override
    public Fragment createFragment(int position) {
        // Reuses the cached fragment for a position instead of building another one.
        Fragment fragment = getCachedFragment(position);
        if (fragment == null) {
            switch (position) {
                case 0:
                    fragment = new TranslateFragment();
                    break;
                case 1:
                    fragment = new VoiceFragment();
                    break;
                case 2:
                    fragment = new StarredFragment();
                    break;
                default:
                    // Positions past 2 fall outside getItemCount of three.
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
        return 3;
    }
}
