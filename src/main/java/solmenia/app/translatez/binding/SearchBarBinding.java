/*
 * Binds the search bar layout and exposes the search input field, the toolbar, and a LinearLayout
 * used for results. inflate creates R.layout.search_bar and hands the root to bind. bind checks
 * appBar, searchInput, contentLayout and toolbar in that order and throws with the first missing
 * id's name.
 */
package solmenia.app.translatez.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

import solmenia.app.translatez.R;

public final class SearchBarBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final LinearLayout resultsLayout;

	@NonNull
	public final EditText searchInput;

	@NonNull
	public final Toolbar toolbar;

	/**
	 * The parameter order differs from the field order. bind passes appBar, searchInput,
	 * resultsLayout, toolbar, and the two layouts share no type with the EditText, so that order
	 * must be kept.
	 */
	private SearchBarBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
			@NonNull EditText searchInput, @NonNull LinearLayout resultsLayout,
			@NonNull Toolbar toolbar) {
		this.rootView = rootView;
		this.resultsLayout = resultsLayout;
		this.searchInput = searchInput;
		this.toolbar = toolbar;
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static SearchBarBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static SearchBarBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.search_bar, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static SearchBarBinding bind(@NonNull View rootView) {
		// Breaks out with the id of the first missing view.
		int id;
		missingId: {
			id = R.id.appBar;
			AppBarLayout appBar = rootView.findViewById(id);
			if (appBar == null) {
				break missingId;
			}

			id = R.id.searchInput;
			EditText searchInput = rootView.findViewById(id);
			if (searchInput == null) {
				break missingId;
			}

			// The resultsLayout field is read from the id contentLayout.
			id = R.id.contentLayout;
			LinearLayout resultsLayout = rootView.findViewById(id);
			if (resultsLayout == null) {
				break missingId;
			}

			id = R.id.toolbar;
			Toolbar toolbar = rootView.findViewById(id);
			if (toolbar == null) {
				break missingId;
			}

			// Requires the root to be a LinearLayout, otherwise the cast throws
			// ClassCastException.
			return new SearchBarBinding((LinearLayout) rootView, appBar, searchInput, resultsLayout,
					toolbar);
		}
		// If both searchInput and toolbar are absent, only searchInput is reported, because the
		// checks stop at the first absent id.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
