/*
 * Gives callers typed, final references to the views of the camera layout, so they look up nothing
 * by id themselves. Either inflate method creates R.layout.camera, adds it to a parent if asked,
 * and passes the new root to bind. bind searches that root for each required id in a fixed order
 * and stops at the first one it cannot find, throwing an exception that carries that id's resource
 * name. If every id is found, bind builds one immutable instance that holds the root and the views
 * published as public fields.
 */
package solmenia.app.translatez.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.wang.avi.AVLoadingIndicatorView;

import solmenia.app.translatez.R;
import solmenia.app.translatez.view.ZoomableScrollView;
import solmenia.app.translatez.view.cameraview.CameraView;

import info.hoang8f.android.segmented.SegmentedGroup;

public final class CameraBinding {
	/**
	 * The view that was passed to bind, already cast to CoordinatorLayout; callers reach it only
	 * through getRoot.
	 */
	@NonNull
	private final CoordinatorLayout rootView;

	@NonNull
	public final ImageButton flashButton;

	@NonNull
	public final ImageButton secondIcon;

	@NonNull
	public final CameraView cameraView;

	@NonNull
	public final LinearLayout contentLayout;

	@NonNull
	public final RelativeLayout flashPanel;

	@NonNull
	public final FrameLayout content;

	@NonNull
	public final RelativeLayout lowerButtonsPanel;

	@NonNull
	public final FrameLayout flashRoot;

	@NonNull
	public final RelativeLayout middleButtonsPanel;

	@NonNull
	public final FrameLayout lowerRoot;

	@NonNull
	public final RelativeLayout optionButtonsPanel;

	@NonNull
	public final RelativeLayout processPanel;

	@NonNull
	public final FrameLayout midRoot;

	@NonNull
	public final RelativeLayout sideButtonsPanel;

	@NonNull
	public final RelativeLayout showDexterPanel;

	@NonNull
	public final AVLoadingIndicatorView loadingAnimation;

	@NonNull
	public final RadioButton secondRadio;

	@NonNull
	public final SegmentedGroup scanModeSwitcher;

	@NonNull
	public final TextView translatedLanguageText;

	@NonNull
	public final TextView zoomLevelText;

	@NonNull
	public final ZoomableScrollView zoomScrollView;

	/**
	 * Private, so instances come only from bind, and every argument is a non-null view found under
	 * rootView. The parameters follow bind's lookup order. Only the views that have a matching
	 * field are kept.
	 */
	private CameraBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageButton shareButton,
			@NonNull ImageButton backButton, @NonNull Button useCameraButton,
			@NonNull ImageButton flashButton, @NonNull ImageButton galleryButton,
			@NonNull ImageButton firstIcon, @NonNull ImageButton secondIcon,
			@NonNull ImageButton thirdIcon, @NonNull Button usePhotoButton,
			@NonNull CameraView cameraView, @NonNull ImageView focusView,
			@NonNull LinearLayout contentLayout, @NonNull RelativeLayout flashPanel,
			@NonNull FrameLayout content, @NonNull RelativeLayout lowerButtonsPanel,
			@NonNull FrameLayout flashRoot, @NonNull RelativeLayout middleButtonsPanel,
			@NonNull LinearLayout buttonsLayout, @NonNull LinearLayout bottomLayout,
			@NonNull FrameLayout lowerRoot, @NonNull RelativeLayout optionButtonsPanel,
			@NonNull RelativeLayout processPanel, @NonNull FrameLayout midRoot,
			@NonNull RelativeLayout sideButtonsPanel, @NonNull RelativeLayout showDexterPanel,
			@NonNull AVLoadingIndicatorView loadingAnimation, @NonNull RadioButton firstRadio,
			@NonNull RadioButton secondRadio, @NonNull SegmentedGroup scanModeSwitcher,
			@NonNull TextView showDexterText, @NonNull TextView sourceLanguageText,
			@NonNull TextView translatedLanguageText, @NonNull TextView zoomLevelText,
			@NonNull ZoomableScrollView zoomScrollView) {
		this.rootView = rootView;
		this.flashButton = flashButton;
		this.secondIcon = secondIcon;
		this.cameraView = cameraView;
		this.contentLayout = contentLayout;
		this.flashPanel = flashPanel;
		this.content = content;
		this.lowerButtonsPanel = lowerButtonsPanel;
		this.flashRoot = flashRoot;
		this.middleButtonsPanel = middleButtonsPanel;
		this.lowerRoot = lowerRoot;
		this.optionButtonsPanel = optionButtonsPanel;
		this.processPanel = processPanel;
		this.midRoot = midRoot;
		this.sideButtonsPanel = sideButtonsPanel;
		this.showDexterPanel = showDexterPanel;
		this.loadingAnimation = loadingAnimation;
		this.secondRadio = secondRadio;
		this.scanModeSwitcher = scanModeSwitcher;
		this.translatedLanguageText = translatedLanguageText;
		this.zoomLevelText = zoomLevelText;
		this.zoomScrollView = zoomScrollView;
	}

	/**
	 * Returns the same object that was given to bind, which is the view to set as an activity's
	 * content or to add to a container.
	 */
	@NonNull
	public CoordinatorLayout getRoot() {
		return rootView;
	}

	/**
	 * Shorthand for inflating with no parent and no attach, so the root gets no layout params from
	 * a container.
	 */
	@NonNull
	public static CameraBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static CameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// Passing the parent but false lets LayoutInflater build layout params from the parent
		// without attaching the view. With true it would return the parent rather than the
		// inflated layout, and bind needs the layout root.
		View root = inflater.inflate(R.layout.camera, parent, false);
		// A true attachToParent requires a non-null parent, because the view is added to it
		// directly.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static CameraBinding bind(@NonNull View rootView) {
		// Breaks out with the id of the first missing view.
		int id;
		// Every lookup assigns id before calling findViewById, so when a break leaves this block,
		// id holds the view that was absent. The success path returns from inside the block, so
		// the lines after it run only on failure.
		missingId: {
			id = R.id.shareButton;
			// findViewById searches rootView itself and all its descendants. The generic return
			// type is checked against the local variable, so a view of another class under this id
			// fails here with ClassCastException instead of the missing-view exception.
			ImageButton shareButton = rootView.findViewById(id);
			if (shareButton == null) {
				break missingId;
			}

			id = R.id.backButton;
			ImageButton backButton = rootView.findViewById(id);
			if (backButton == null) {
				break missingId;
			}

			id = R.id.useCameraButton;
			Button useCameraButton = rootView.findViewById(id);
			if (useCameraButton == null) {
				break missingId;
			}

			id = R.id.flashButton;
			ImageButton flashButton = rootView.findViewById(id);
			if (flashButton == null) {
				break missingId;
			}

			id = R.id.galleryButton;
			ImageButton galleryButton = rootView.findViewById(id);
			if (galleryButton == null) {
				break missingId;
			}

			id = R.id.firstIcon;
			ImageButton firstIcon = rootView.findViewById(id);
			if (firstIcon == null) {
				break missingId;
			}

			id = R.id.secondIcon;
			ImageButton secondIcon = rootView.findViewById(id);
			if (secondIcon == null) {
				break missingId;
			}

			id = R.id.thirdIcon;
			ImageButton thirdIcon = rootView.findViewById(id);
			if (thirdIcon == null) {
				break missingId;
			}

			id = R.id.usePhotoButton;
			Button usePhotoButton = rootView.findViewById(id);
			if (usePhotoButton == null) {
				break missingId;
			}

			id = R.id.cameraView;
			CameraView cameraView = rootView.findViewById(id);
			if (cameraView == null) {
				break missingId;
			}

			id = R.id.focusView;
			ImageView focusView = rootView.findViewById(id);
			if (focusView == null) {
				break missingId;
			}

			id = R.id.contentLayout;
			LinearLayout contentLayout = rootView.findViewById(id);
			if (contentLayout == null) {
				break missingId;
			}

			id = R.id.flashPanel;
			RelativeLayout flashPanel = rootView.findViewById(id);
			if (flashPanel == null) {
				break missingId;
			}

			id = R.id.content;
			FrameLayout content = rootView.findViewById(id);
			if (content == null) {
				break missingId;
			}

			id = R.id.lowerButtonsPanel;
			RelativeLayout lowerButtonsPanel = rootView.findViewById(id);
			if (lowerButtonsPanel == null) {
				break missingId;
			}

			id = R.id.flashRoot;
			FrameLayout flashRoot = rootView.findViewById(id);
			if (flashRoot == null) {
				break missingId;
			}

			id = R.id.middleButtonsPanel;
			RelativeLayout middleButtonsPanel = rootView.findViewById(id);
			if (middleButtonsPanel == null) {
				break missingId;
			}

			id = R.id.buttonsLayout;
			LinearLayout buttonsLayout = rootView.findViewById(id);
			if (buttonsLayout == null) {
				break missingId;
			}

			id = R.id.bottomLayout;
			LinearLayout bottomLayout = rootView.findViewById(id);
			if (bottomLayout == null) {
				break missingId;
			}

			id = R.id.lowerRoot;
			FrameLayout lowerRoot = rootView.findViewById(id);
			if (lowerRoot == null) {
				break missingId;
			}

			id = R.id.optionButtonsPanel;
			RelativeLayout optionButtonsPanel = rootView.findViewById(id);
			if (optionButtonsPanel == null) {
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

			id = R.id.showDexterPanel;
			RelativeLayout showDexterPanel = rootView.findViewById(id);
			if (showDexterPanel == null) {
				break missingId;
			}

			id = R.id.loadingAnimation;
			AVLoadingIndicatorView loadingAnimation = rootView.findViewById(id);
			if (loadingAnimation == null) {
				break missingId;
			}

			id = R.id.firstRadio;
			RadioButton firstRadio = rootView.findViewById(id);
			if (firstRadio == null) {
				break missingId;
			}

			id = R.id.secondRadio;
			RadioButton secondRadio = rootView.findViewById(id);
			if (secondRadio == null) {
				break missingId;
			}

			id = R.id.scanModeSwitcher;
			SegmentedGroup scanModeSwitcher = rootView.findViewById(id);
			if (scanModeSwitcher == null) {
				break missingId;
			}

			id = R.id.showDexterText;
			TextView showDexterText = rootView.findViewById(id);
			if (showDexterText == null) {
				break missingId;
			}

			id = R.id.sourceLanguageText;
			TextView sourceLanguageText = rootView.findViewById(id);
			if (sourceLanguageText == null) {
				break missingId;
			}

			id = R.id.translatedLanguageText;
			TextView translatedLanguageText = rootView.findViewById(id);
			if (translatedLanguageText == null) {
				break missingId;
			}

			id = R.id.zoomLevelText;
			TextView zoomLevelText = rootView.findViewById(id);
			if (zoomLevelText == null) {
				break missingId;
			}

			id = R.id.zoomScrollView;
			ZoomableScrollView zoomScrollView = rootView.findViewById(id);
			if (zoomScrollView == null) {
				break missingId;
			}

			// Requires the root itself to be a CoordinatorLayout, otherwise a ClassCastException
			// is thrown even after all the lookups succeed. The arguments must match the
			// constructor's parameter order exactly. Many of them share a type, such as the
			// several ImageButtons, so swapping two still compiles but puts the wrong view in a
			// field.
			return new CameraBinding((CoordinatorLayout) rootView, shareButton, backButton,
					useCameraButton, flashButton, galleryButton, firstIcon, secondIcon, thirdIcon,
					usePhotoButton, cameraView, focusView, contentLayout, flashPanel, content,
					lowerButtonsPanel, flashRoot, middleButtonsPanel, buttonsLayout, bottomLayout,
					lowerRoot, optionButtonsPanel, processPanel, midRoot, sideButtonsPanel,
					showDexterPanel, loadingAnimation, firstRadio, secondRadio, scanModeSwitcher,
					showDexterText, sourceLanguageText, translatedLanguageText, zoomLevelText,
					zoomScrollView);
		}
		// getResourceName gives the full "package:id/entry" form. For example, if flashButton is
		// the first id absent, then shareButton, backButton and useCameraButton were found, id
		// still holds R.id.flashButton, and the message ends with that id's full name.
		String missingId = rootView.getResources().getResourceName(id);
		// Throwing here means a caller never receives a binding with a null field, which is what
		// the @NonNull annotations on the fields promise.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
