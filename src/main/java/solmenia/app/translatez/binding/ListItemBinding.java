/*
 * Holds the views of a list_item row: a check box, a label text, source and target flag images and
 * a tag text. inflate builds the layout and passes its root to bind, which finds each view by id
 * in turn and wraps them with the LinearLayout root. The first absent id ends bind with a
 * NullPointerException naming it.
 */
package solmenia.app.translatez.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import solmenia.app.translatez.R;

/**
 * Binding class holding the views of a text or voice translation row.
 */
public final class ListItemBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final CheckBox checkBox;

	@NonNull
	public final TextView labelText;

	@NonNull
	public final ImageView sourceFlag;

	@NonNull
	public final TextView tagText;

	@NonNull
	public final ImageView targetFlag;

	private ListItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox,
			@NonNull TextView labelText, @NonNull ImageView sourceFlag, @NonNull TextView tagText,
			@NonNull ImageView targetFlag) {
		this.rootView = rootView;
		this.checkBox = checkBox;
		this.labelText = labelText;
		this.sourceFlag = sourceFlag;
		this.tagText = tagText;
		this.targetFlag = targetFlag;
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ListItemBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The view is inflated detached and added only afterwards, so attachToParent true needs a
		// non-null parent.
		View root = inflater.inflate(R.layout.list_item, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ListItemBinding bind(@NonNull View rootView) {
		// Breaks out with the id of the first missing view.
		int id;
		missingId: {
			// When several views are missing, only the first in this lookup order is reported.
			id = R.id.checkBox;
			CheckBox checkBox = rootView.findViewById(id);
			if (checkBox == null) {
				break missingId;
			}

			id = R.id.labelText;
			TextView labelText = rootView.findViewById(id);
			if (labelText == null) {
				break missingId;
			}

			id = R.id.sourceFlag;
			ImageView sourceFlag = rootView.findViewById(id);
			if (sourceFlag == null) {
				break missingId;
			}

			id = R.id.tagText;
			TextView tagText = rootView.findViewById(id);
			if (tagText == null) {
				break missingId;
			}

			id = R.id.targetFlag;
			ImageView targetFlag = rootView.findViewById(id);
			if (targetFlag == null) {
				break missingId;
			}

			// The root must be a LinearLayout, or this cast throws ClassCastException.
			return new ListItemBinding((LinearLayout) rootView, checkBox, labelText, sourceFlag,
					tagText, targetFlag);
		}
		// id still holds the failed lookup's id, which getResourceName turns into the readable
		// name in the message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
