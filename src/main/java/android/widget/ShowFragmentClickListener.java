package android.widget;

import android.view.View;

import zennevik.stopwatchcore.StopwatchState;
import zennevik.talkingstopwatch.NewTimerFragment;
import zennevik.talkingstopwatch.Ultrachron;

final class ShowFragmentClickListener implements View.OnClickListener {
	
	final SingleTimerView timerView;
	
	ShowFragmentClickListener(SingleTimerView view) {
		this.timerView = view;
	}

	@Override
	public final void onClick(View v) {
		// Clicking always starts voice recognition, whatever the timer mode.
		NewTimerFragment nf = ((Ultrachron) timerView.getContext()).getTimerFragment();
		StopwatchState timing = timerView.timing;
		nf.startVoiceRecognition();
	}
}
