/*
 * Click handler that, unless the timer is running, opens a CountdownTimePickerDialog through the
 * activity's support fragment manager. The dialog is seeded with this view and the current
 * countdown length.
 */
package android.widget;

import android.view.View;

import zennevik.stopwatchcore.TimerState;
import zennevik.talkingstopwatch.Ultrachron;
import zennevik.widgets.CountdownTimePickerDialog;

/**
 * Opens the countdown time picker when the timer isn't running.
 */
final class TimePickerClickListener implements View.OnClickListener {
	final SingleTimerView timerView;

	TimePickerClickListener(SingleTimerView timerView) {
		this.timerView = timerView;

	}

	@Override
	public final void onClick(View view) {
		if (timerView.timing.mode != TimerState.RUNNING) {			
		    	android.support.v4.app.FragmentManager fm = ((Ultrachron) timerView.getContext())
		    			.getSupportFragmentManager();
			 	CountdownTimePickerDialog newFragment = new CountdownTimePickerDialog();
			 	// timerWindow is the countdown length in milliseconds, as setCountdownTime stores
			 	// it.
			 	newFragment.setInitialTime(timerView, timerView.timing.timerWindow);
		    	newFragment.show(fm, "fragment_timePicker");
		}
	}
}
