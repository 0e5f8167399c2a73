/*
 * Click listener that opens the countdown time picker for one multi-timer row, but only while that
 * timer is not running; it first drops focus from the description field, then seeds the picker
 * with the view and the timer's current window.
 */
package android.widget;

import android.view.View;

import zennevik.stopwatchcore.TimerState;
import zennevik.talkingstopwatch.Ultrachron;
import zennevik.widgets.CountdownTimePickerDialog;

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
        if( multiTimerView.timing.mode != TimerState.RUNNING )
        {
            multiTimerView.descriptionEdit.clearFocus();

            // The cast requires the view's Context to be the Ultrachron activity; any other
            // Context throws ClassCastException.
            android.support.v4.app.FragmentManager fm =
                    ((Ultrachron)
                            multiTimerView.getContext()).getSupportFragmentManager();
            CountdownTimePickerDialog tpd = new CountdownTimePickerDialog();
            tpd.setInitialTime(multiTimerView, multiTimerView.timing.timerWindow);
            tpd.show( fm, "fragment_timePicker" );
        }
    }
}
