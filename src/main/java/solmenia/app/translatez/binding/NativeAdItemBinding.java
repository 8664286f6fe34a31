/*
 * Wraps the root of the native_layout layout without looking up any children; bind only casts the
 * root to LinearLayout and stores it.
 */
package solmenia.app.translatez.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import solmenia.app.translatez.R;

/**
 * Binding class of the native ad view.
 */
public final class NativeAdItemBinding {
	@NonNull
	private final LinearLayout rootView;

	private NativeAdItemBinding(@NonNull LinearLayout rootView) {
		this.rootView = rootView;
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static NativeAdItemBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Inflated detached and added by hand when attachToParent is true, which then needs a
		// non-null parent.
		View root = inflater.inflate(R.layout.native_layout, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static NativeAdItemBinding bind(@NonNull View rootView) {
		// A root of any other type throws ClassCastException here.
		return new NativeAdItemBinding((LinearLayout) rootView);
	}
}
