/*
 * Click listener that, only when the timer is not running, stops it and re-enables editing, then
 * writes back the description it read before the stop.
 */
package android.widget;

import android.view.View;

import zennevik.stopwatchcore.TimerState;

final class MultiTimerResetListener
implements View.OnClickListener
{
    final MultiTimerView multiTimerView;

    MultiTimerResetListener( MultiTimerView view )
    {
        super();
        multiTimerView = view;
    }

    public void onClick( View v )
    {
        // keep the description across the stop and refresh
        String immutableDescription = multiTimerView.timing.getDescription();
        if( multiTimerView.timing.mode != TimerState.RUNNING )
        {
            multiTimerView.stopTimer( true );
            multiTimerView.enableEditing();
        }
        // The write-back runs on both paths, so a running timer just gets its own description
        // assigned again.
        multiTimerView.timing.description = immutableDescription;
    }
}
