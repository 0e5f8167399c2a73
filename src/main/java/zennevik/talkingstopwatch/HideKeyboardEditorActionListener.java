/*
 * Editor-action handler that ends editing when the done action fires or the back key arrives, by
 * clearing focus and hiding the soft keyboard.
 */
package zennevik.talkingstopwatch;

import android.content.Context;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Clears the focus and hides the soft keyboard when the done action is
 * triggered.
 */
final class HideKeyboardEditorActionListener implements TextView.OnEditorActionListener {
    final TalkingStopwatch owner;
    HideKeyboardEditorActionListener(TalkingStopwatch owner) {
        this.owner = owner;
    }
    @Override
    public final boolean onEditorAction(TextView v, int actionId,
            KeyEvent event) {        
        boolean handled = false;
        // The event is null when the call comes from an IME action rather than a key, so it is
        // checked before the key code is read.
        if (actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            
            v.clearFocus();

            InputMethodManager imm = (InputMethodManager) owner.getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            IBinder id = v.getWindowToken();            
            imm.hideSoftInputFromWindow(id, 0);
            handled = true;
        }
        // Returning false for any other action lets the text view apply its default handling.
        return handled;
    }
}
