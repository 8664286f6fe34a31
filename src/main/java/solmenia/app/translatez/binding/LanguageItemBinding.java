/*
 * Holds the views of a language_item row: an action button, a check image, a flag image, a name
 * text and a progress bar. inflate builds the layout and passes its root to bind, which looks up
 * the five views by id and then wraps them with the root. The first id not found ends bind with a
 * NullPointerException naming it.
 */
package solmenia.app.translatez.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import solmenia.app.translatez.R;

/**
 * Binding class holding the views of a language row.
 */
public final class LanguageItemBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final ImageButton actionButton;

	@NonNull
	public final ImageView checkImage;

	@NonNull
	public final ImageView flagImage;

	@NonNull
	public final TextView nameText;

	@NonNull
	public final ProgressBar pendingView;

	private LanguageItemBinding(@NonNull LinearLayout rootView, @NonNull ImageButton actionButton,
			@NonNull ImageView checkImage, @NonNull ImageView flagImage, @NonNull TextView nameText,
			@NonNull ProgressBar pendingView) {
		this.rootView = rootView;
		this.actionButton = actionButton;
		this.checkImage = checkImage;
		this.flagImage = flagImage;
		this.nameText = nameText;
		this.pendingView = pendingView;
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static LanguageItemBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The view is inflated detached and added only afterwards, so attachToParent true needs a
		// non-null parent.
		View root = inflater.inflate(R.layout.language_item, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static LanguageItemBinding bind(@NonNull View rootView) {
		// Breaks out with the id of the first missing view.
		int id;
		missingId: {
			// Lookups run in alphabetical id order; when several views are missing, only the first
			// in this order is reported.
			id = R.id.actionButton;
			ImageButton actionButton = rootView.findViewById(id);
			if (actionButton == null) {
				break missingId;
			}

			id = R.id.checkImage;
			ImageView checkImage = rootView.findViewById(id);
			if (checkImage == null) {
				break missingId;
			}

			id = R.id.flagImage;
			ImageView flagImage = rootView.findViewById(id);
			if (flagImage == null) {
				break missingId;
			}

			id = R.id.nameText;
			TextView nameText = rootView.findViewById(id);
			if (nameText == null) {
				break missingId;
			}

			id = R.id.pendingView;
			ProgressBar pendingView = rootView.findViewById(id);
			if (pendingView == null) {
				break missingId;
			}

			// The root must be a LinearLayout, or this cast throws ClassCastException.
			return new LanguageItemBinding((LinearLayout) rootView, actionButton, checkImage,
					flagImage, nameText, pendingView);
		}
		// id holds the failed lookup's id, and getResourceName turns it into the name shown in the
		// message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
