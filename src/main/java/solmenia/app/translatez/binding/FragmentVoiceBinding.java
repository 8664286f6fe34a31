/*
 * Gathers the seventeen views of the voice tab layout into one object. inflate builds
 * fragment_voice and hands its root to bind, which looks up each view by id in a fixed order and
 * passes them all to the private constructor. The views come in two mirrored sets, from and to,
 * each with a language label and layout, a loading indicator, mic, speak and copy buttons and a
 * text view, plus an input field with its layout and a clear button. bind either returns a
 * complete binding or throws a NullPointerException naming the first id it could not find.
 */
package solmenia.app.translatez.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wang.avi.AVLoadingIndicatorView;

import solmenia.app.translatez.R;
import solmenia.app.translatez.view.ActionEditText;

/**
 * Binding class holding the views of the voice tab layout.
 */
public final class FragmentVoiceBinding {
	@NonNull
	private final FrameLayout rootView;

	/**
	 * Bound from the id closeButton, not clearButton, so the layout must give this view the
	 * closeButton id.
	 */
	@NonNull
	public final ImageButton clearButton;

	@NonNull
	public final ImageButton fromCopyButton;

	@NonNull
	public final TextView fromLanguageLabel;

	@NonNull
	public final LinearLayout fromLanguageLayout;

	/**
	 * Loading indicators are AVLoadingIndicatorView instances; the layout must use that class at
	 * both loading ids, or the assignments in bind throw ClassCastException.
	 */
	@NonNull
	public final AVLoadingIndicatorView fromLoadingView;

	@NonNull
	public final ImageButton fromMicButton;

	@NonNull
	public final ImageButton fromSpeakButton;

	@NonNull
	public final TextView fromTextView;

	/**
	 * An ActionEditText, so the layout must declare that class for inputEditText, or the
	 * assignment in bind throws ClassCastException.
	 */
	@NonNull
	public final ActionEditText inputEditText;

	@NonNull
	public final LinearLayout inputLayout;

	@NonNull
	public final ImageButton toCopyButton;

	@NonNull
	public final TextView toLanguageLabel;

	@NonNull
	public final LinearLayout toLanguageLayout;

	@NonNull
	public final AVLoadingIndicatorView toLoadingView;

	@NonNull
	public final ImageButton toMicButton;

	@NonNull
	public final ImageButton toSpeakButton;

	@NonNull
	public final TextView toTextView;

	/**
	 * The parameter order matches the constructor call at the end of bind, and both must change
	 * together whenever a view is added or removed.
	 */
	private FragmentVoiceBinding(@NonNull FrameLayout rootView, @NonNull ImageButton clearButton,
			@NonNull ImageButton fromCopyButton, @NonNull TextView fromLanguageLabel,
			@NonNull LinearLayout fromLanguageLayout,
			@NonNull AVLoadingIndicatorView fromLoadingView, @NonNull ImageButton fromMicButton,
			@NonNull ImageButton fromSpeakButton, @NonNull TextView fromTextView,
			@NonNull ActionEditText inputEditText, @NonNull LinearLayout inputLayout,
			@NonNull ImageButton toCopyButton, @NonNull TextView toLanguageLabel,
			@NonNull LinearLayout toLanguageLayout, @NonNull AVLoadingIndicatorView toLoadingView,
			@NonNull ImageButton toMicButton, @NonNull ImageButton toSpeakButton,
			@NonNull TextView toTextView) {
		this.rootView = rootView;
		this.clearButton = clearButton;
		this.fromCopyButton = fromCopyButton;
		this.fromLanguageLabel = fromLanguageLabel;
		this.fromLanguageLayout = fromLanguageLayout;
		this.fromLoadingView = fromLoadingView;
		this.fromMicButton = fromMicButton;
		this.fromSpeakButton = fromSpeakButton;
		this.fromTextView = fromTextView;
		this.inputEditText = inputEditText;
		this.inputLayout = inputLayout;
		this.toCopyButton = toCopyButton;
		this.toLanguageLabel = toLanguageLabel;
		this.toLanguageLayout = toLanguageLayout;
		this.toLoadingView = toLoadingView;
		this.toMicButton = toMicButton;
		this.toSpeakButton = toSpeakButton;
		this.toTextView = toTextView;
	}

	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentVoiceBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The view is inflated detached and added by hand afterwards, so attachToParent true needs
		// a non-null parent.
		View root = inflater.inflate(R.layout.fragment_voice, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FragmentVoiceBinding bind(@NonNull View rootView) {
		// Breaks out with the id of the first missing view.
		int id;
		missingId: {
			// The order of the lookups only decides which id is reported when several views are
			// missing; the first absent one in this order is named.
			id = R.id.closeButton;
			ImageButton clearButton = rootView.findViewById(id);
			if (clearButton == null) {
				break missingId;
			}

			id = R.id.fromCopyButton;
			ImageButton fromCopyButton = rootView.findViewById(id);
			if (fromCopyButton == null) {
				break missingId;
			}

			id = R.id.fromLanguageLabel;
			TextView fromLanguageLabel = rootView.findViewById(id);
			if (fromLanguageLabel == null) {
				break missingId;
			}

			id = R.id.fromLanguageLayout;
			LinearLayout fromLanguageLayout = rootView.findViewById(id);
			if (fromLanguageLayout == null) {
				break missingId;
			}

			id = R.id.fromLoadingView;
			AVLoadingIndicatorView fromLoadingView = rootView.findViewById(id);
			if (fromLoadingView == null) {
				break missingId;
			}

			id = R.id.fromMicButton;
			ImageButton fromMicButton = rootView.findViewById(id);
			if (fromMicButton == null) {
				break missingId;
			}

			id = R.id.fromSpeakButton;
			ImageButton fromSpeakButton = rootView.findViewById(id);
			if (fromSpeakButton == null) {
				break missingId;
			}

			id = R.id.fromTextView;
			TextView fromTextView = rootView.findViewById(id);
			if (fromTextView == null) {
				break missingId;
			}

			id = R.id.inputEditText;
			ActionEditText inputEditText = rootView.findViewById(id);
			if (inputEditText == null) {
				break missingId;
			}

			id = R.id.inputLayout;
			LinearLayout inputLayout = rootView.findViewById(id);
			if (inputLayout == null) {
				break missingId;
			}

			id = R.id.toCopyButton;
			ImageButton toCopyButton = rootView.findViewById(id);
			if (toCopyButton == null) {
				break missingId;
			}

			id = R.id.toLanguageLabel;
			TextView toLanguageLabel = rootView.findViewById(id);
			if (toLanguageLabel == null) {
				break missingId;
			}

			id = R.id.toLanguageLayout;
			LinearLayout toLanguageLayout = rootView.findViewById(id);
			if (toLanguageLayout == null) {
				break missingId;
			}

			id = R.id.toLoadingView;
			AVLoadingIndicatorView toLoadingView = rootView.findViewById(id);
			if (toLoadingView == null) {
				break missingId;
			}

			id = R.id.toMicButton;
			ImageButton toMicButton = rootView.findViewById(id);
			if (toMicButton == null) {
				break missingId;
			}

			id = R.id.toSpeakButton;
			ImageButton toSpeakButton = rootView.findViewById(id);
			if (toSpeakButton == null) {
				break missingId;
			}

			id = R.id.toTextView;
			TextView toTextView = rootView.findViewById(id);
			if (toTextView == null) {
				break missingId;
			}

			// The root is cast to FrameLayout, so the layout's top element must be a FrameLayout,
			// or this throws ClassCastException rather than the missing-view error.
			return new FragmentVoiceBinding((FrameLayout) rootView, clearButton, fromCopyButton,
					fromLanguageLabel, fromLanguageLayout, fromLoadingView, fromMicButton,
					fromSpeakButton, fromTextView, inputEditText, inputLayout, toCopyButton,
					toLanguageLabel, toLanguageLayout, toLoadingView, toMicButton, toSpeakButton,
					toTextView);
		}
		// id still holds the id of the lookup that failed, and getResourceName turns it into the
		// readable name used in the exception message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
