package android.widget;

import android.view.View;

import zennevik.stopwatchcore.TimerState;

/**
 * Stops the alarm and resets the timer unless it is running.
 */
final class StopClickListener implements View.OnClickListener {

	final SingleTimerView timerView;

	StopClickListener(SingleTimerView timerView) {
		this.timerView = timerView;
	}

	@Override
	public final void onClick(View view) {
		// This acts whenever the mode is not RUNNING.
		if (timerView.timing.mode != TimerState.RUNNING) {
			timerView.stopTimer(true);
			timerView.enableEditing();
		}
	}
}
