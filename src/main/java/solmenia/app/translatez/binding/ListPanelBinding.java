/*
 * Binds the list_panel layout and exposes its header panel and RecyclerView as final fields.
 * inflate builds the layout, optionally adds it to a parent, and passes the root to bind. bind
 * looks up both children in order, and a missing child makes it throw a NullPointerException
 * naming that child's id. A returned instance therefore always holds two non-null views under a
 * RelativeLayout root.
 */
package solmenia.app.translatez.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import solmenia.app.translatez.R;

/**
 * Binding class holding the views of the list panel layout.
 */
public final class ListPanelBinding {
  /**
   * Root view; bind casts the view it is given to RelativeLayout to fill this.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout headerPanel;

  @NonNull
  public final RecyclerView recyclerView;

  private ListPanelBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout headerPanel,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.headerPanel = headerPanel;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout params come from parent, while attaching is left to the next line; a null parent
    // with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.list_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches headerPanel first and recyclerView second; the first null lookup decides which id is
   * reported.
   */
  @NonNull
  public static ListPanelBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Breaking out keeps the failed id in id for the message built after the block.
    missingId: {
      id = R.id.headerPanel;
      LinearLayout headerPanel = rootView.findViewById(id);
      if (headerPanel == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a RelativeLayout.
      return new ListPanelBinding((RelativeLayout) rootView, headerPanel, recyclerView);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
