/*
 * Wraps the root of the language_footer layout. bind looks up no children and stores the root of
 * any view type, so it never throws a missing-view error.
 */
package solmenia.app.translatez.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import solmenia.app.translatez.R;

/**
 * Binding class of the last row of the language list.
 */
public final class LanguageFooterBinding {
	@NonNull
	private final View rootView;

	private LanguageFooterBinding(@NonNull View rootView) {
		this.rootView = rootView;
	}

	@NonNull
	public View getRoot() {
		return rootView;
	}

	@NonNull
	public static LanguageFooterBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Inflated detached; attachToParent true adds it by hand and so needs a non-null parent.
		View root = inflater.inflate(R.layout.language_footer, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static LanguageFooterBinding bind(@NonNull View rootView) {
		return new LanguageFooterBinding(rootView);
	}
}
