/*
 * Tells a listener when the back key is released while this field has focus, before the input
 * method consumes the key. The listener is optional and stays unset until setBackPressedListener
 * is called.
 */
package android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class MyEditText extends EditText {
    private EditTextFocusListener backPressedListener;

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MyEditText(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent keyEvent) {
        // Back key released
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP && this.backPressedListener != null) {
            // The check requires the key's up event, so the listener fires once per press rather
            // than on both down and up; it receives this field.
            this.backPressedListener.onEditTextFocusLost(this);
        }
        // The key event is then sent on through dispatchKeyEvent, and its result is returned.
        return super.dispatchKeyEvent(keyEvent);
    }

    public void setBackPressedListener(EditTextFocusListener editTextFocusListener) {
        // Passing null turns the notification off, since onKeyPreIme checks for null.
        this.backPressedListener = editTextFocusListener;
    }
}
