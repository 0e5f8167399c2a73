/*
 * Click listener that drops focus from the description field, toggles the timer, then requests
 * focus for the clicked control.
 */
package android.widget;

import android.view.View;

final class MultiTimerToggleListener
implements View.OnClickListener
{
    final MultiTimerView multiTimerView;

    MultiTimerToggleListener( MultiTimerView view )
    {
        super();
        multiTimerView = view;
    }

    public final void onClick( View v )
    {
        multiTimerView.descriptionEdit.clearFocus();
        multiTimerView.toggleTimer();
        v.requestFocus();
    }
}
