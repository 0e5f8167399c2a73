/*
 * Click handler for a single timer's speech button: it casts the view's context to the Ultrachron
 * activity, gets that activity's timer fragment and starts voice recognition there.
 */
package android.widget;

import android.view.View;

import zennevik.talkingstopwatch.NewTimerFragment;
import zennevik.talkingstopwatch.Ultrachron;

final class SpeechButtonClickListener implements View.OnClickListener {
	
	final SingleTimerView timerView;
	
	SpeechButtonClickListener(SingleTimerView view) {
		this.timerView = view;
	}

	@Override
	public final void onClick(View v) {
		// Clicking always starts voice recognition, whatever the timer mode.
		NewTimerFragment nf = ((Ultrachron) timerView.getContext()).getTimerFragment();
		nf.startVoiceRecognition();
	}
}
