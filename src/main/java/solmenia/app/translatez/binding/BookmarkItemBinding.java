/*
 * Holds the views of a bookmark_item row. inflate builds the layout and passes its root to bind,
 * which finds each child by id and wraps them together with the root. A missing child stops bind
 * with a NullPointerException naming the first absent id, so callers get either every view or an
 * exception.
 */
package solmenia.app.translatez.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import solmenia.app.translatez.R;

/**
 * Binding class holding the views of a photo translation row.
 */
public final class BookmarkItemBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final ImageView checkImage;

	@NonNull
	public final TextView dateText;

	@NonNull
	public final LinearLayout itemLayout;

	@NonNull
	public final ImageView thumbnailImage;

	@NonNull
	public final TextView titleText;

	private BookmarkItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView checkImage,
			@NonNull TextView dateText, @NonNull LinearLayout itemLayout,
			@NonNull ImageView thumbnailImage, @NonNull TextView titleText) {
		this.rootView = rootView;
		this.checkImage = checkImage;
		this.dateText = dateText;
		this.itemLayout = itemLayout;
		this.thumbnailImage = thumbnailImage;
		this.titleText = titleText;
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static BookmarkItemBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The view is inflated detached and added only afterwards, so attachToParent true needs a
		// non-null parent.
		View root = inflater.inflate(R.layout.bookmark_item, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static BookmarkItemBinding bind(@NonNull View rootView) {
		// Breaks out with the id of the first missing view.
		int id;
		missingId: {
			id = R.id.checkImage;
			ImageView checkImage = rootView.findViewById(id);
			if (checkImage == null) {
				break missingId;
			}

			id = R.id.dateText;
			TextView dateText = rootView.findViewById(id);
			if (dateText == null) {
				break missingId;
			}

			// itemLayout is the root itself, so bind needs a LinearLayout root; any other root
			// type fails this cast.
			LinearLayout itemLayout = (LinearLayout) rootView;

			id = R.id.thumbnailImage;
			ImageView thumbnailImage = rootView.findViewById(id);
			if (thumbnailImage == null) {
				break missingId;
			}

			id = R.id.titleText;
			TextView titleText = rootView.findViewById(id);
			if (titleText == null) {
				break missingId;
			}

			return new BookmarkItemBinding((LinearLayout) rootView, checkImage, dateText,
					itemLayout, thumbnailImage, titleText);
		}
		// id still holds the last id tried, which is the missing one; getResourceName turns it
		// into a readable name for the message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
