package solmenia.app.translatez.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll container of the photo screen's picture.
 */
public class ZoomableScrollView extends ScrollView {

    public ZoomableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
