/*
 * Binds a language_title layout whose root is itself the text view, so no child lookup is needed
 * and bind only casts and stores the root.
 */
package solmenia.app.translatez.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import solmenia.app.translatez.R;

/**
 * Binding class of the first row of the language list.
 */
public final class LanguageTitleBinding {
	@NonNull
	private final TextView rootView;

	private LanguageTitleBinding(@NonNull TextView rootView) {
		this.rootView = rootView;
	}

	@NonNull
	public TextView getRoot() {
		return rootView;
	}

	@NonNull
	public static LanguageTitleBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.language_title, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static LanguageTitleBinding bind(@NonNull View rootView) {
		// A root that is not a TextView fails this cast with ClassCastException rather than a
		// missing-view error.
		return new LanguageTitleBinding((TextView) rootView);
	}
}
