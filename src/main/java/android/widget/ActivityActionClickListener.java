/*
 * Click handler that, unless the bound timer is running, asks the hosting Ultrachron activity to
 * refresh its multi-timer screen. The view's context must be that activity, or the cast fails.
 */
package android.widget;

import android.view.View;

import zennevik.stopwatchcore.TimerState;
import zennevik.talkingstopwatch.Ultrachron;

/**
 * Refreshes the multi-timer screen when the timer isn't running.
 */
final class ActivityActionClickListener implements View.OnClickListener {
	final SingleTimerView timerView;

	ActivityActionClickListener(SingleTimerView timerView) {
		this.timerView = timerView;
	}

	@Override
	public final void onClick(View view) {
		if (timerView.timing.mode != TimerState.RUNNING) {
			timerView.getContext().getApplicationContext();
			((Ultrachron) timerView.getContext()).refreshMultiTimer();
		}
	}
}
