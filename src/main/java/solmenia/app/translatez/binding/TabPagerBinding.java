/*
 * Binds the tabbed pager layout and exposes the menu and add buttons, the content layout, the tab
 * strip, the toolbar, and the ViewPager2. inflate creates R.layout.tab_pager and hands the root to
 * bind. bind checks eight ids in order and throws with the first missing id's name. On success it
 * constructs one immutable instance rooted at a CoordinatorLayout.
 */
package solmenia.app.translatez.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import solmenia.app.translatez.R;

public final class TabPagerBinding {
	@NonNull
	private final CoordinatorLayout rootView;

	@NonNull
	public final ImageButton menuButton;

	@NonNull
	public final Button addButton;

	@NonNull
	public final LinearLayout contentLayout;

	@NonNull
	public final TabLayout tabLayout;

	@NonNull
	public final Toolbar toolbar;

	@NonNull
	public final ViewPager2 viewPager;

	/**
	 * Takes every view that bind found, in bind's lookup order, and stores those that have a
	 * matching field. appBar comes first after the root, so the argument order in bind must stay
	 * aligned with these parameters.
	 */
	private TabPagerBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
			@NonNull ImageButton menuButton,
			@NonNull Button addButton, @NonNull RelativeLayout headerPanel,
			@NonNull LinearLayout contentLayout, @NonNull TabLayout tabLayout,
			@NonNull Toolbar toolbar, @NonNull ViewPager2 viewPager) {
		this.rootView = rootView;
		this.menuButton = menuButton;
		this.addButton = addButton;
		this.contentLayout = contentLayout;
		this.tabLayout = tabLayout;
		this.toolbar = toolbar;
		this.viewPager = viewPager;
	}

	@NonNull
	public CoordinatorLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static TabPagerBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static TabPagerBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.tab_pager, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static TabPagerBinding bind(@NonNull View rootView) {
		// Breaks out with the id of the first missing view.
		int id;
		missingId: {
			id = R.id.appBar;
			AppBarLayout appBar = rootView.findViewById(id);
			if (appBar == null) {
				break missingId;
			}

			id = R.id.menuButton;
			ImageButton menuButton = rootView.findViewById(id);
			if (menuButton == null) {
				break missingId;
			}

			id = R.id.addButton;
			Button addButton = rootView.findViewById(id);
			if (addButton == null) {
				break missingId;
			}

			// headerPanel must be present for bind to succeed, even though it has no field of its
			// own.
			id = R.id.headerPanel;
			RelativeLayout headerPanel = rootView.findViewById(id);
			if (headerPanel == null) {
				break missingId;
			}

			id = R.id.contentLayout;
			LinearLayout contentLayout = rootView.findViewById(id);
			if (contentLayout == null) {
				break missingId;
			}

			id = R.id.tabLayout;
			TabLayout tabLayout = rootView.findViewById(id);
			if (tabLayout == null) {
				break missingId;
			}

			id = R.id.toolbar;
			Toolbar toolbar = rootView.findViewById(id);
			if (toolbar == null) {
				break missingId;
			}

			// viewPager is checked last, so a layout missing only this view still passes seven
			// lookups before failing with R.id.viewPager in the message.
			id = R.id.viewPager;
			ViewPager2 viewPager = rootView.findViewById(id);
			if (viewPager == null) {
				break missingId;
			}

			// Requires the root to be a CoordinatorLayout, otherwise the cast throws
			// ClassCastException once all eight lookups have succeeded.
			return new TabPagerBinding((CoordinatorLayout) rootView, appBar, menuButton,
					addButton, headerPanel, contentLayout, tabLayout, toolbar, viewPager);
		}
		// Example: if appBar is absent, id is still R.id.appBar, no other lookup runs, and the
		// message names only appBar.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
