/*
 * Editor action listener for a multi-timer text field that ends editing on the Done action or a
 * back key event: it clears the field's focus, hides the soft keyboard and consumes the action.
 */
package android.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

final class MultiTimerEditorActionListener
implements TextView.OnEditorActionListener
{
    final MultiTimerView multiTimerView;

    MultiTimerEditorActionListener( MultiTimerView view )
    {
        super();
        multiTimerView = view;
    }

    public final boolean onEditorAction( TextView v, int actionId, KeyEvent event )
    {
        boolean result = false;
        // The event is null for soft keyboard actions. A key event matches when it is the back key.
        if( actionId == EditorInfo.IME_ACTION_DONE ||
                ( event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK ) )
        {
            v.clearFocus();
            InputMethodManager inputMethodManager = (InputMethodManager)
                    multiTimerView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The field's window token tells the input method manager which window's keyboard to
            // hide.
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            // Returning true tells TextView the action was handled; any other action returns false
            // and gets default handling.
            result = true;
        }
        return result;
    }
}
