// Stand-in for io.codetail.widget.RevealFrameLayout: a plain FrameLayout (the platform reveal
// animation needs no special parent).
package io.codetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RevealFrameLayout extends FrameLayout {
    public RevealFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
