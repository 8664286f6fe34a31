/*
 * Wraps the root of the language_divider layout. There are no child views to find, so bind only
 * stores the root and cannot fail on a missing id.
 */
package solmenia.app.translatez.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import solmenia.app.translatez.R;

/**
 * Binding class of the line between the language sections.
 */
public final class LanguageDividerBinding {
	@NonNull
	private final View rootView;

	private LanguageDividerBinding(@NonNull View rootView) {
		this.rootView = rootView;
	}

	@NonNull
	public View getRoot() {
		return rootView;
	}

	@NonNull
	public static LanguageDividerBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// attachToParent adds the view after inflating and then needs a non-null parent.
		View root = inflater.inflate(R.layout.language_divider, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static LanguageDividerBinding bind(@NonNull View rootView) {
		return new LanguageDividerBinding(rootView);
	}
}
