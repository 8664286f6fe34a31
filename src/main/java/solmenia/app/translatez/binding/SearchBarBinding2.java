/*
 * Binds the search bar layout and exposes its buttons, text input, panels, loading indicator and
 * four labels as final fields. inflate creates the layout without attaching it, optionally adds it
 * to a parent, and calls bind. bind looks up twenty-one views by id in a fixed order and passes
 * them to the private constructor; the first missing view stops it with a NullPointerException
 * naming that id. Several fields are filled from ids whose names differ from the field names, so
 * field comments give the id each one comes from. The root must be a FrameLayout.
 */
package solmenia.app.translatez.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wang.avi.AVLoadingIndicatorView;

import solmenia.app.translatez.R;
import solmenia.app.translatez.view.ActionEditText;

/**
 * Binding class holding the views of the search bar layout.
 */
public final class SearchBarBinding2 {
  /**
   * Root of the layout, returned by getRoot; bind fills it by casting the given view to
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Filled from the view with id rightPanel.
   */
  @NonNull
  public final ImageButton clearButton;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageButton backButton;

  /**
   * Filled from the view with id more2Button.
   */
  @NonNull
  public final ImageButton filterButton;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final ImageButton micButton;

  @NonNull
  public final ImageButton searchButton;

  @NonNull
  public final ImageButton settingsButton;

  @NonNull
  public final ImageButton sortButton;

  /**
   * ActionEditText is the app's own input view type, so the layout's searchInput element must be
   * that class for the lookup's implicit cast to succeed.
   */
  @NonNull
  public final ActionEditText searchInput;

  @NonNull
  public final LinearLayout panel;

  /**
   * Filled from the view with id editPanel.
   */
  @NonNull
  public final RelativeLayout leftPanel;

  /**
   * Filled from the view with id leftPanel.
   */
  @NonNull
  public final LinearLayout centerPanel;

  @NonNull
  public final LinearLayout actionPanel;

  /**
   * Filled from the view with id poweredByPanel.
   */
  @NonNull
  public final RelativeLayout rightPanel;

  @NonNull
  public final AVLoadingIndicatorView progressIndicator;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final TextView fourthLabel;

  /**
   * Receives inputPanel as an argument, but no field keeps it, so callers cannot reach that view
   * through the binding.
   */
  private SearchBarBinding2(@NonNull FrameLayout rootView, @NonNull ImageButton clearButton,
      @NonNull ImageButton closeButton, @NonNull ImageButton backButton,
      @NonNull ImageButton filterButton, @NonNull ImageButton moreButton,
      @NonNull ImageButton micButton, @NonNull ImageButton searchButton,
      @NonNull ImageButton settingsButton, @NonNull ImageButton sortButton,
      @NonNull ActionEditText searchInput, @NonNull LinearLayout inputPanel,
      @NonNull LinearLayout panel, @NonNull RelativeLayout leftPanel,
      @NonNull LinearLayout centerPanel, @NonNull LinearLayout actionPanel,
      @NonNull RelativeLayout rightPanel, @NonNull AVLoadingIndicatorView progressIndicator,
      @NonNull TextView firstLabel, @NonNull TextView secondLabel, @NonNull TextView thirdLabel,
      @NonNull TextView fourthLabel) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.closeButton = closeButton;
    this.backButton = backButton;
    this.filterButton = filterButton;
    this.moreButton = moreButton;
    this.micButton = micButton;
    this.searchButton = searchButton;
    this.settingsButton = settingsButton;
    this.sortButton = sortButton;
    this.searchInput = searchInput;
    this.panel = panel;
    this.leftPanel = leftPanel;
    this.centerPanel = centerPanel;
    this.actionPanel = actionPanel;
    this.rightPanel = rightPanel;
    this.progressIndicator = progressIndicator;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBarBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout params without attaching it; attachToParent true with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.search_bar2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs the twenty-one lookups top to bottom. For example, if firstLabel and fourthLabel are both
   * missing, the seventeen lookups before firstLabel succeed and only firstLabel is reported.
   */
  @NonNull
  public static SearchBarBinding2 bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // After a break, id holds the id that was last tried, which is the one that came back null.
    missingId: {
      id = R.id.rightPanel;
      ImageButton clearButton = rootView.findViewById(id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageButton closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.more2Button;
      ImageButton filterButton = rootView.findViewById(id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.moreButton;
      ImageButton moreButton = rootView.findViewById(id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.micButton;
      ImageButton micButton = rootView.findViewById(id);
      if (micButton == null) {
        break missingId;
      }

      id = R.id.searchButton;
      ImageButton searchButton = rootView.findViewById(id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      ImageButton settingsButton = rootView.findViewById(id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.sortButton;
      ImageButton sortButton = rootView.findViewById(id);
      if (sortButton == null) {
        break missingId;
      }

      id = R.id.searchInput;
      ActionEditText searchInput = rootView.findViewById(id);
      if (searchInput == null) {
        break missingId;
      }

      // The layout must contain inputPanel for bind to succeed, even though the binding exposes no
      // field for it.
      id = R.id.inputPanel;
      LinearLayout inputPanel = rootView.findViewById(id);
      if (inputPanel == null) {
        break missingId;
      }

      id = R.id.panel;
      LinearLayout panel = rootView.findViewById(id);
      if (panel == null) {
        break missingId;
      }

      id = R.id.editPanel;
      RelativeLayout leftPanel = rootView.findViewById(id);
      if (leftPanel == null) {
        break missingId;
      }

      id = R.id.leftPanel;
      LinearLayout centerPanel = rootView.findViewById(id);
      if (centerPanel == null) {
        break missingId;
      }

      id = R.id.actionPanel;
      LinearLayout actionPanel = rootView.findViewById(id);
      if (actionPanel == null) {
        break missingId;
      }

      id = R.id.poweredByPanel;
      RelativeLayout rightPanel = rootView.findViewById(id);
      if (rightPanel == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      AVLoadingIndicatorView progressIndicator = rootView.findViewById(id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.firstLabel;
      TextView firstLabel = rootView.findViewById(id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.secondLabel;
      TextView secondLabel = rootView.findViewById(id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.thirdLabel;
      TextView thirdLabel = rootView.findViewById(id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = R.id.fourthLabel;
      TextView fourthLabel = rootView.findViewById(id);
      if (fourthLabel == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after every lookup succeeds, so a missing child is reported
      // before a wrong root type.
      return new SearchBarBinding2((FrameLayout) rootView, clearButton, closeButton, backButton,
          filterButton, moreButton, micButton, searchButton, settingsButton, sortButton,
          searchInput, inputPanel, panel, leftPanel, centerPanel, actionPanel, rightPanel,
          progressIndicator, firstLabel, secondLabel, thirdLabel, fourthLabel);
    }
    // Builds the message from the full resource name of the failed id, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
