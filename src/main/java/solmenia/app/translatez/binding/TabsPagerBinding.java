/*
 * Binds a tabs-and-pager layout and exposes its header, content panel, divider, two TabLayouts,
 * toolbar and ViewPager2 as public final fields. Unlike the other bindings here, it has no inflate
 * or getRoot: the caller inflates the view and passes it to bind. bind looks up seven views by id
 * in order, treats the given root as the ConstraintLayout stored in rootLayout, and throws a
 * NullPointerException naming the first missing id.
 */
package solmenia.app.translatez.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import io.codetail.widget.RevealFrameLayout;

import solmenia.app.translatez.R;

/**
 * Binding class holding the views of the tabs and pager layout.
 */
public final class TabsPagerBinding {
  @NonNull
  public final View headerView;

  /**
   * The root view itself, not a child found by id; bind sets it by casting the view it receives.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayout contentPanel;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TabLayout firstTabs;

  @NonNull
  public final TabLayout secondTabs;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager2 pager;

  /**
   * Receives root and rootLayout as the same object, and also receives revealFrame; none of the
   * three is kept apart from the rootLayout field.
   */
  private TabsPagerBinding(@NonNull ConstraintLayout root, @NonNull View headerView,
      @NonNull ConstraintLayout rootLayout, @NonNull LinearLayout contentPanel,
      @NonNull RevealFrameLayout revealFrame, @NonNull View dividerView,
      @NonNull TabLayout firstTabs, @NonNull TabLayout secondTabs, @NonNull Toolbar toolbar,
      @NonNull ViewPager2 pager) {
    this.headerView = headerView;
    this.rootLayout = rootLayout;
    this.contentPanel = contentPanel;
    this.dividerView = dividerView;
    this.firstTabs = firstTabs;
    this.secondTabs = secondTabs;
    this.toolbar = toolbar;
    this.pager = pager;
  }

  /**
   * Lookup order is headerView, contentPanel, revealFrame, dividerView, first_tabs, second_tabs,
   * toolbar, pager, and the first null decides the reported id.
   */
  @NonNull
  public static TabsPagerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // A break leaves id holding the failed id, which the code after the block names in the
    // exception.
    missingId: {
      id = R.id.headerView;
      View headerView = rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }

      // Cast after the headerView check, so a missing headerView is reported as a
      // NullPointerException before a wrong root type causes ClassCastException.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.contentPanel;
      LinearLayout contentPanel = rootView.findViewById(id);
      if (contentPanel == null) {
        break missingId;
      }

      // revealFrame must exist in the layout for bind to succeed, though no field exposes it.
      id = R.id.revealFrame;
      RevealFrameLayout revealFrame = rootView.findViewById(id);
      if (revealFrame == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.first_tabs;
      TabLayout firstTabs = rootView.findViewById(id);
      if (firstTabs == null) {
        break missingId;
      }

      id = R.id.second_tabs;
      TabLayout secondTabs = rootView.findViewById(id);
      if (secondTabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      return new TabsPagerBinding(rootLayout, headerView, rootLayout, contentPanel, revealFrame,
          dividerView, firstTabs, secondTabs, toolbar, pager);
    }
    // getResourceName turns the failed id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
