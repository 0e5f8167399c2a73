/*
 * Click listener that hands off to the bound view's resetTimer, whose behavior depends on the
 * countUp setting.
 */
package android.widget;

import android.view.View;

/**
 * Stops the timer and resets it.
 */
final class ResetClickListener implements View.OnClickListener {

	final SingleTimerView timerView;

	ResetClickListener(SingleTimerView timerView) {
		this.timerView = timerView;

	}

	@Override
	public final void onClick(View view) {
		timerView.resetTimer();
	}
}
