package solmenia.app.translatez.utils;

import android.widget.TextView;

public class ViewUtils {

    // Back to the first line after the text was replaced
    public static void resetScroll(TextView textView) {
        textView.scrollTo(0, 0);
    }
}
