/*
 * Focus listener that, when a field loses focus, copies its text into the timer's description and
 * hides the soft keyboard; gaining focus does nothing.
 */
package android.widget;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class MultiTimerFocusChangeListener
implements View.OnFocusChangeListener
{
    final MultiTimerView multiTimerView;

    MultiTimerFocusChangeListener( MultiTimerView view )
    {
        super();
        multiTimerView = view;
    }

    public final void onFocusChange(View v, boolean hasFocus)
    {
        if( !hasFocus )
        {
            // The cast assumes the listener is attached only to a MyEditText; any other view
            // throws ClassCastException.
            MyEditText editText = (MyEditText) v;
            String description = editText.getText().toString();
            multiTimerView.timing.description = description;
            InputMethodManager inputMethodManager = (InputMethodManager)
                    multiTimerView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

}
