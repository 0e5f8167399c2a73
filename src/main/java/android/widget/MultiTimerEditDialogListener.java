package android.widget;

import android.view.View;

import zennevik.stopwatchcore.TimerState;
import zennevik.talkingstopwatch.Ultrachron;
import zennevik.widgets.CountdownTimePickerDialog;

/**
 * Opens the countdown picker for this timer.
 */
final class MultiTimerEditDialogListener
implements View.OnClickListener
{
    final MultiTimerView multiTimerView;

    MultiTimerEditDialogListener( MultiTimerView view )
    {
        super();
        multiTimerView = view;
    }

    public final void onClick( View v )
    {
        // Clicks on a RUNNING timer do nothing.
        if( multiTimerView.timing.mode != TimerState.RUNNING )
        {
            multiTimerView.editText.clearFocus();

            android.support.v4.app.s fm =
                    ((Ultrachron)
                            multiTimerView.getContext()).b();
            CountdownTimePickerDialog tpd = new CountdownTimePickerDialog();
            // Starts from the timer's timerWindow, and the view is passed along with it.
            tpd.setInitialTime(multiTimerView, multiTimerView.timing.timerWindow);
            tpd.a( fm, "fragment_timePicker" );
        }
    }
}
