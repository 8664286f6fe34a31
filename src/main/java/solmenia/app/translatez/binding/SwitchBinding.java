/*
 * Binds the switch_panel layout, whose root is a LinearLayout, and exposes its SwitchMaterial
 * toggle. inflate creates the layout, optionally attaches it, and calls bind. bind casts the root
 * first and then looks up the toggle by id, throwing a NullPointerException naming that id if it
 * is absent.
 */
package solmenia.app.translatez.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.switchmaterial.SwitchMaterial;

import solmenia.app.translatez.R;

/**
 * Binding class holding the views of the switch layout.
 */
public final class SwitchBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchMaterial toggle;

  /**
   * bind passes the same root view as both rootView and container; only rootView is kept.
   */
  private SwitchBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull SwitchMaterial toggle) {
    this.rootView = rootView;
    this.toggle = toggle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout params come from parent, but attaching is done by hand; a null parent with
    // attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.switch_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwitchBinding bind(@NonNull View rootView) {
    // This cast runs before the toggle lookup, so a root of the wrong type fails with
    // ClassCastException even when the toggle exists.
    LinearLayout container = (LinearLayout) rootView;
    // Breaks out with the id of the missing view.
    int id;
    // The block holds one lookup; a break leaves id set to R.id.toggle for the message below.
    missingId: {
      id = R.id.toggle;
      SwitchMaterial toggle = rootView.findViewById(id);
      if (toggle == null) {
        break missingId;
      }

      return new SwitchBinding(container, container, toggle);
    }
    // getResourceName gives the toggle id's full package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
