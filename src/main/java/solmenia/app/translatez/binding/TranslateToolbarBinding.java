/*
 * Binds the translate toolbar layout and exposes its buttons, input field, panels, loading
 * indicator, two language spinners, two labels and toolbar as final fields. inflate creates the
 * layout, optionally attaches it, and passes its root to bind. bind finds nineteen views by id in
 * a fixed order and throws a NullPointerException naming the first missing id. Four of those views
 * are required but have no field, and several fields come from ids whose names differ from the
 * field names. The root must be a FrameLayout.
 */
package solmenia.app.translatez.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.wang.avi.AVLoadingIndicatorView;

import solmenia.app.translatez.R;
import solmenia.app.translatez.view.ActionEditText;

/**
 * Binding class holding the views of the translate toolbar layout.
 */
public final class TranslateToolbarBinding {
  /**
   * Root view, returned by getRoot and set from bind's cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Filled from the view with id copySourceButton.
   */
  @NonNull
  public final ImageButton backButton;

  /**
   * Holds the view with id backButton, which bind passes as the copyButton argument.
   */
  @NonNull
  public final ImageButton clearButton;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final ImageButton micButton;

  /**
   * Holds the view with id shareButton.
   */
  @NonNull
  public final ImageButton searchButton;

  @NonNull
  public final ImageButton swapButton;

  /**
   * Filled from the view with id searchInput, which must be the app's ActionEditText type.
   */
  @NonNull
  public final ActionEditText inputText;

  /**
   * Filled from the view with id contentPanel.
   */
  @NonNull
  public final LinearLayout topPanel;

  /**
   * Filled from the view with id editPanel.
   */
  @NonNull
  public final RelativeLayout middlePanel;

  @NonNull
  public final AVLoadingIndicatorView progressIndicator;

  @NonNull
  public final MaterialSpinner sourceSpinner;

  @NonNull
  public final MaterialSpinner targetSpinner;

  /**
   * Filled from the view with id firstLabel.
   */
  @NonNull
  public final TextView sourceLabel;

  /**
   * Filled from the view with id fourthLabel.
   */
  @NonNull
  public final TextView targetLabel;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Of its twenty arguments, poweredByImage, inputPanel, leftPanel and poweredByPanel are not
   * stored, so the binding gives no access to those four views.
   */
  private TranslateToolbarBinding(@NonNull FrameLayout rootView, @NonNull ImageButton backButton,
      @NonNull ImageButton copyButton, @NonNull ImageButton menuButton,
      @NonNull ImageButton micButton, @NonNull ImageButton shareButton,
      @NonNull ImageButton swapButton, @NonNull ActionEditText inputText,
      @NonNull ImageView poweredByImage, @NonNull RelativeLayout inputPanel,
      @NonNull LinearLayout leftPanel, @NonNull LinearLayout topPanel,
      @NonNull RelativeLayout middlePanel, @NonNull RelativeLayout poweredByPanel,
      @NonNull AVLoadingIndicatorView progressIndicator, @NonNull MaterialSpinner sourceSpinner,
      @NonNull MaterialSpinner targetSpinner, @NonNull TextView sourceLabel,
      @NonNull TextView targetLabel, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.clearButton = copyButton;
    this.menuButton = menuButton;
    this.micButton = micButton;
    this.searchButton = shareButton;
    this.swapButton = swapButton;
    this.inputText = inputText;
    this.topPanel = topPanel;
    this.middlePanel = middlePanel;
    this.progressIndicator = progressIndicator;
    this.sourceSpinner = sourceSpinner;
    this.targetSpinner = targetSpinner;
    this.sourceLabel = sourceLabel;
    this.targetLabel = targetLabel;
    this.toolbar = toolbar;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TranslateToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no parent layout params and is not attached; the caller
    // must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TranslateToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the inflater can build the root's layout params, while false leaves
    // attaching to the next line; attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.translate_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs nineteen lookups in order. For example, if both swapButton and toolbar are missing, the
   * five lookups before swapButton succeed and only swapButton is reported.
   */
  @NonNull
  public static TranslateToolbarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each break leaves id set to the id whose lookup returned null.
    missingId: {
      id = R.id.copySourceButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton copyButton = rootView.findViewById(id);
      if (copyButton == null) {
        break missingId;
      }

      id = R.id.menuButton;
      ImageButton menuButton = rootView.findViewById(id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.micButton;
      ImageButton micButton = rootView.findViewById(id);
      if (micButton == null) {
        break missingId;
      }

      id = R.id.shareButton;
      ImageButton shareButton = rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.swapButton;
      ImageButton swapButton = rootView.findViewById(id);
      if (swapButton == null) {
        break missingId;
      }

      id = R.id.searchInput;
      ActionEditText inputText = rootView.findViewById(id);
      if (inputText == null) {
        break missingId;
      }

      // poweredByImage, inputPanel, languagePanel and poweredByPanel must all be present for bind
      // to succeed, even though no field holds them.
      id = R.id.poweredByImage;
      ImageView poweredByImage = rootView.findViewById(id);
      if (poweredByImage == null) {
        break missingId;
      }

      id = R.id.inputPanel;
      RelativeLayout inputPanel = rootView.findViewById(id);
      if (inputPanel == null) {
        break missingId;
      }

      id = R.id.languagePanel;
      LinearLayout leftPanel = rootView.findViewById(id);
      if (leftPanel == null) {
        break missingId;
      }

      id = R.id.contentPanel;
      LinearLayout topPanel = rootView.findViewById(id);
      if (topPanel == null) {
        break missingId;
      }

      id = R.id.editPanel;
      RelativeLayout middlePanel = rootView.findViewById(id);
      if (middlePanel == null) {
        break missingId;
      }

      id = R.id.poweredByPanel;
      RelativeLayout poweredByPanel = rootView.findViewById(id);
      if (poweredByPanel == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      AVLoadingIndicatorView progressIndicator = rootView.findViewById(id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.sourceSpinner;
      MaterialSpinner sourceSpinner = rootView.findViewById(id);
      if (sourceSpinner == null) {
        break missingId;
      }

      id = R.id.targetSpinner;
      MaterialSpinner targetSpinner = rootView.findViewById(id);
      if (targetSpinner == null) {
        break missingId;
      }

      id = R.id.firstLabel;
      TextView sourceLabel = rootView.findViewById(id);
      if (sourceLabel == null) {
        break missingId;
      }

      id = R.id.fourthLabel;
      TextView targetLabel = rootView.findViewById(id);
      if (targetLabel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after every lookup succeeds, so a missing view is reported
      // before a wrong root type.
      return new TranslateToolbarBinding((FrameLayout) rootView, backButton, copyButton,
          menuButton, micButton, shareButton, swapButton, inputText, poweredByImage, inputPanel,
          leftPanel, topPanel, middlePanel, poweredByPanel, progressIndicator, sourceSpinner,
          targetSpinner, sourceLabel, targetLabel, toolbar);
    }
    // The exception message carries the failed id's full name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
