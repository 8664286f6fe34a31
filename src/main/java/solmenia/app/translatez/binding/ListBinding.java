/*
 * Gives typed access to the list screen's views: the header panel, the title text, the
 * RecyclerView, and a LinearLayout kept as bannerLayout. inflate creates R.layout.list and passes
 * the root to bind. bind checks five ids in order and throws, naming the first absent id, or
 * returns an instance whose root must be a ConstraintLayout.
 */
package solmenia.app.translatez.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import solmenia.app.translatez.R;

public final class ListBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final LinearLayout bannerLayout;

	@NonNull
	public final RelativeLayout listHeader;

	@NonNull
	public final RecyclerView recyclerView;

	@NonNull
	public final TextView titleText;

	private ListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton backButton,
			@NonNull LinearLayout bannerLayout, @NonNull RelativeLayout listHeader,
			@NonNull RecyclerView recyclerView, @NonNull TextView titleText) {
		this.rootView = rootView;
		this.bannerLayout = bannerLayout;
		this.listHeader = listHeader;
		this.recyclerView = recyclerView;
		this.titleText = titleText;
	}

	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ListBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		View root = inflater.inflate(R.layout.list, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ListBinding bind(@NonNull View rootView) {
		// Breaks out with the id of the first missing view.
		int id;
		missingId: {
			id = R.id.backButton;
			ImageButton backButton = rootView.findViewById(id);
			if (backButton == null) {
				break missingId;
			}

			// The bannerLayout field is filled from the id contentLayout. When editing this view
			// in the layout, look for contentLayout, not bannerLayout.
			id = R.id.contentLayout;
			LinearLayout bannerLayout = rootView.findViewById(id);
			if (bannerLayout == null) {
				break missingId;
			}

			id = R.id.listHeader;
			RelativeLayout listHeader = rootView.findViewById(id);
			if (listHeader == null) {
				break missingId;
			}

			id = R.id.recyclerView;
			RecyclerView recyclerView = rootView.findViewById(id);
			if (recyclerView == null) {
				break missingId;
			}

			id = R.id.titleText;
			TextView titleText = rootView.findViewById(id);
			if (titleText == null) {
				break missingId;
			}

			// The root itself must be a ConstraintLayout, otherwise the cast throws
			// ClassCastException.
			return new ListBinding((ConstraintLayout) rootView, backButton, bannerLayout, listHeader,
					recyclerView, titleText);
		}
		// Example: if recyclerView is absent, then backButton, contentLayout and listHeader were
		// found, id holds R.id.recyclerView, and titleText is never looked up, so the message
		// names only recyclerView.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
