/*
 * Extends the platform text field in three ways: the keyboard shows its action key, a back press
 * that closes the keyboard reaches the editor action listener, and a scrolling parent cannot take
 * drags that start in the field. The listener given to setOnEditorActionListener is also kept in a
 * field so onKeyPreIme can call it.
 */
package solmenia.app.translatez.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

public class ActionEditText extends EditText {

    TextView.OnEditorActionListener editorActionListener;


    public ActionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection conn = super.onCreateInputConnection(outAttrs);
        // Clearing this flag after the superclass has filled outAttrs makes the keyboard offer the
        // action key instead of a plain Enter.
        outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return conn;
    }
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_UP && this.editorActionListener != null) {

            // Reported with android.R.id.closeButton as the action id so the listener can tell a
            // keyboard dismissal from real IME actions; the event still goes on to super.
            this.editorActionListener.onEditorAction(this, android.R.id.closeButton, event);
        }
        return super.onKeyPreIme(keyCode, event);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Held until the gesture's ACTION_UP so the parent cannot intercept the drag midway.
        this.getParent().requestDisallowInterceptTouchEvent(true);
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
            this.getParent().requestDisallowInterceptTouchEvent(false);
        return super.onTouchEvent(event);
    }


    @Override
    public void setOnEditorActionListener(OnEditorActionListener listener) {
        this.editorActionListener = listener;
        super.setOnEditorActionListener(listener);
    }

}
