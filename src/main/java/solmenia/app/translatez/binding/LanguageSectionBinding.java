/*
 * Binds a language_section layout: a LinearLayout root holding one title text view. bind finds
 * that view by id and throws a NullPointerException naming the id when it is absent.
 */
package solmenia.app.translatez.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import solmenia.app.translatez.R;

/**
 * Binding class holding the views of a language section title.
 */
public final class LanguageSectionBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final TextView titleText;

	private LanguageSectionBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText) {
		this.rootView = rootView;
		this.titleText = titleText;
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static LanguageSectionBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Inflated detached; attachToParent true adds the view afterwards and needs a non-null
		// parent.
		View root = inflater.inflate(R.layout.language_section, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static LanguageSectionBinding bind(@NonNull View rootView) {
		// Breaks out with the id of the first missing view.
		int id;
		missingId: {
			id = R.id.titleText;
			TextView titleText = rootView.findViewById(id);
			if (titleText == null) {
				break missingId;
			}

			// The root must be a LinearLayout, or this cast throws ClassCastException.
			return new LanguageSectionBinding((LinearLayout) rootView, titleText);
		}
		// The message names titleText, the only id this bind looks up.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
