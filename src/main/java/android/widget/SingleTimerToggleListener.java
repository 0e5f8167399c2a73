/*
 * Start/stop click handler: it drops focus from the description field first, toggles the timer,
 * then moves focus to the clicked view.
 */
package android.widget;

import android.view.View;

final class SingleTimerToggleListener implements View.OnClickListener {

	final SingleTimerView timerView;

	SingleTimerToggleListener(SingleTimerView sView) {
		this.timerView = sView;
	}

	@Override
	public final void onClick(View view) {
		timerView.descriptionEdit.clearFocus();
		timerView.toggleTimer();
		view.requestFocus();
	}

}
