/*
 * Editor action listener for the single timer's text field: on the Done action or a back key event
 * it clears focus, hides the soft keyboard through the timer view's Context and consumes the
 * action; other actions return false.
 */
package android.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

final class SingleTimerEditorListener implements TextView.OnEditorActionListener
{
    final SingleTimerView timerView;

    SingleTimerEditorListener( SingleTimerView view )
    {
        super();
        timerView = view;
    }

    public final boolean onEditorAction( TextView view, int actionId, KeyEvent event )
    {
        boolean result = false;
        // The event is null for soft keyboard actions. A key event matches when it is the back key.
        if( actionId == EditorInfo.IME_ACTION_DONE ||
            ( event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK ) )
        {
            view.clearFocus();
            InputMethodManager inputMethodManager = (InputMethodManager)
                    timerView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The field's window token tells the input method manager which window's keyboard to
            // hide.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            result = true;
        }
        return result;
    }
}
