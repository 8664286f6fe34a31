/*
 * Binds the segmented screen layout and exposes its views under generic field names, such as
 * firstFrame or secondPanel, rather than under their layout ids. inflate creates
 * R.layout.segmented and passes the root to bind. bind checks thirteen ids in a fixed order,
 * throws with the first missing id's name, and otherwise passes every found view to the
 * constructor. The constructor decides which layout id ends up behind which public field.
 */
package solmenia.app.translatez.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import solmenia.app.translatez.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public final class SegmentedBinding {
	@NonNull
	private final CoordinatorLayout rootView;

	@NonNull
	public final ImageButton starButton;

	@NonNull
	public final LinearLayout segmentLayout;

	@NonNull
	public final FrameLayout firstFrame;

	@NonNull
	public final FrameLayout thirdFrame;

	@NonNull
	public final RelativeLayout secondPanel;

	@NonNull
	public final FrameLayout secondFrame;

	@NonNull
	public final RelativeLayout firstPanel;

	@NonNull
	public final SegmentedGroup segmentedGroup;

	/**
	 * Field mapping from layout ids: contentLayout to segmentLayout, content to firstFrame,
	 * overlayRoot to thirdFrame, processPanel to secondPanel, midRoot to secondFrame,
	 * sideButtonsPanel to firstPanel, and scanModeSwitcher to segmentedGroup. starButton keeps its
	 * name. To find a field in the layout, use this mapping.
	 */
	private SegmentedBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageButton closeButton,
			@NonNull ImageButton photoButton, @NonNull ImageButton starButton,
			@NonNull ImageButton moreButton, @NonNull LinearLayout contentLayout,
			@NonNull FrameLayout content, @NonNull FrameLayout overlayRoot,
			@NonNull RelativeLayout processPanel, @NonNull FrameLayout midRoot,
			@NonNull RelativeLayout sideButtonsPanel, @NonNull RadioButton lineType,
			@NonNull RadioButton blockType, @NonNull SegmentedGroup scanModeSwitcher) {
		this.rootView = rootView;
		this.starButton = starButton;
		this.segmentLayout = contentLayout;
		this.firstFrame = content;
		this.thirdFrame = overlayRoot;
		this.secondPanel = processPanel;
		this.secondFrame = midRoot;
		this.firstPanel = sideButtonsPanel;
		this.segmentedGroup = scanModeSwitcher;
	}

	@NonNull
	public CoordinatorLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static SegmentedBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static SegmentedBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.segmented, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static SegmentedBinding bind(@NonNull View rootView) {
		// Breaks out with the id of the first missing view.
		int id;
		missingId: {
			// The local closeButton is read from the id backButton, so renaming that id in the
			// layout breaks this lookup.
			id = R.id.backButton;
			ImageButton closeButton = rootView.findViewById(id);
			if (closeButton == null) {
				break missingId;
			}

			id = R.id.photoButton;
			ImageButton photoButton = rootView.findViewById(id);
			if (photoButton == null) {
				break missingId;
			}

			id = R.id.starButton;
			ImageButton starButton = rootView.findViewById(id);
			if (starButton == null) {
				break missingId;
			}

			id = R.id.moreButton;
			ImageButton moreButton = rootView.findViewById(id);
			if (moreButton == null) {
				break missingId;
			}

			id = R.id.contentLayout;
			LinearLayout contentLayout = rootView.findViewById(id);
			if (contentLayout == null) {
				break missingId;
			}

			id = R.id.content;
			FrameLayout content = rootView.findViewById(id);
			if (content == null) {
				break missingId;
			}

			id = R.id.overlayRoot;
			FrameLayout overlayRoot = rootView.findViewById(id);
			if (overlayRoot == null) {
				break missingId;
			}

			id = R.id.processPanel;
			RelativeLayout processPanel = rootView.findViewById(id);
			if (processPanel == null) {
				break missingId;
			}

			id = R.id.midRoot;
			FrameLayout midRoot = rootView.findViewById(id);
			if (midRoot == null) {
				break missingId;
			}

			id = R.id.sideButtonsPanel;
			RelativeLayout sideButtonsPanel = rootView.findViewById(id);
			if (sideButtonsPanel == null) {
				break missingId;
			}

			// The order of these checks decides which id is reported when several are absent. For
			// example, if lineType and scanModeSwitcher are both missing, only lineType appears in
			// the message.
			id = R.id.lineType;
			RadioButton lineType = rootView.findViewById(id);
			if (lineType == null) {
				break missingId;
			}

			id = R.id.blockType;
			RadioButton blockType = rootView.findViewById(id);
			if (blockType == null) {
				break missingId;
			}

			id = R.id.scanModeSwitcher;
			SegmentedGroup scanModeSwitcher = rootView.findViewById(id);
			if (scanModeSwitcher == null) {
				break missingId;
			}

			// Requires the root to be a CoordinatorLayout. Every view is passed in bind's lookup
			// order, which must match the constructor's parameters, because the ImageButtons,
			// FrameLayouts and RelativeLayouts could be swapped without a compile error.
			return new SegmentedBinding((CoordinatorLayout) rootView, closeButton, photoButton,
					starButton, moreButton, contentLayout, content, overlayRoot, processPanel,
					midRoot, sideButtonsPanel, lineType, blockType, scanModeSwitcher);
		}
		// The message carries the full resource name of whichever id was assigned last before the
		// break.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
