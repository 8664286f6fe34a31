/*
 * Wraps an inflated button panel layout and exposes its views as final fields, so callers reach
 * them without their own lookups. Either inflate or bind builds an instance: inflate creates the
 * layout and passes its root to bind, and bind looks up thirteen views by id and hands them to the
 * private constructor. Construction succeeds only when every view is present; otherwise bind
 * throws before any instance exists. The fields never change after construction, so one binding
 * stays tied to one view tree.
 */
package solmenia.app.translatez.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import solmenia.app.translatez.R;

/**
 * Binding class holding the views of the button panel layout.
 */
public final class ButtonPanelBinding {
  /**
   * Top view of the layout, reached only through getRoot; bind casts the given root to this type,
   * so it always matches the layout's outermost element.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the view with id dismissButton, not from an id named backButton.
   */
  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final Button thirdButton;

  @NonNull
  public final LinearLayout topPanel;

  @NonNull
  public final RelativeLayout middlePanel;

  /**
   * Filled from the view with id upgradePanel.
   */
  @NonNull
  public final LinearLayout leftPanel;

  /**
   * Filled from the view with id purchasePanel.
   */
  @NonNull
  public final LinearLayout rightPanel;

  @NonNull
  public final LinearLayout bottomPanel;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final View divider;

  /**
   * Private so that bind is the only caller, and bind passes only views it has already checked for
   * null.
   */
  private ButtonPanelBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton backButton,
      @NonNull Button firstButton, @NonNull Button secondButton, @NonNull Button thirdButton,
      @NonNull LinearLayout topPanel, @NonNull RelativeLayout middlePanel,
      @NonNull LinearLayout leftPanel, @NonNull LinearLayout rightPanel,
      @NonNull LinearLayout bottomPanel, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView valueText, @NonNull View divider) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.topPanel = topPanel;
    this.middlePanel = middlePanel;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.bottomPanel = bottomPanel;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
    this.divider = divider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater gives the root no layout params from a container and nothing is
   * attached, so the caller must add getRoot() to a parent itself.
   */
  @NonNull
  public static ButtonPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but false keeps
    // it detached; attaching is done by hand below. When attachToParent is true, parent must not
    // be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.button_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the views in a fixed order and stops at the first one that is missing. For example,
   * if titleText is absent, the ten lookups before it succeed, id is left as R.id.titleText, and
   * the exception names that id.
   */
  @NonNull
  public static ButtonPanelBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each failed check breaks out of this labelled block with id still holding the id that was
    // just tried; only the success path returns from inside it.
    missingId: {
      id = R.id.dismissButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.firstButton;
      Button firstButton = rootView.findViewById(id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.secondButton;
      Button secondButton = rootView.findViewById(id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.thirdButton;
      Button thirdButton = rootView.findViewById(id);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.topPanel;
      LinearLayout topPanel = rootView.findViewById(id);
      if (topPanel == null) {
        break missingId;
      }

      id = R.id.middlePanel;
      RelativeLayout middlePanel = rootView.findViewById(id);
      if (middlePanel == null) {
        break missingId;
      }

      id = R.id.upgradePanel;
      LinearLayout leftPanel = rootView.findViewById(id);
      if (leftPanel == null) {
        break missingId;
      }

      id = R.id.purchasePanel;
      LinearLayout rightPanel = rootView.findViewById(id);
      if (rightPanel == null) {
        break missingId;
      }

      id = R.id.bottomPanel;
      LinearLayout bottomPanel = rootView.findViewById(id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.valueText;
      TextView valueText = rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a ConstraintLayout, even when every
      // child view was found.
      return new ButtonPanelBinding((ConstraintLayout) rootView, backButton, firstButton,
          secondButton, thirdButton, topPanel, middlePanel, leftPanel, rightPanel, bottomPanel,
          titleText, subtitleText, valueText, divider);
    }
    // getResourceName returns the full name in package:type/entry form, so the message reads like
    // "Missing required view with ID: <package>:id/titleText".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
