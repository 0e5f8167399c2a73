/*
 * Click listener that calls resetTimer on its MultiTimerView on every click, whatever the timer's
 * state.
 */
package android.widget;

import android.view.View;

final class MultiTimerMuteListener
implements View.OnClickListener
{
    final MultiTimerView multiTimerView;

    MultiTimerMuteListener( MultiTimerView view )
    {
        super();
        multiTimerView = view;
    }

    public final void onClick(View v)
    {
        multiTimerView.resetTimer();
    }

}
