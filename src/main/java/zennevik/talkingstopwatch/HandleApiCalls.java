/*
 * Handles the platform's set-timer intent without showing a screen of its own. When a positive
 * length is given, it reuses or adds a timer in the saved list, sets it running, saves the list
 * and opens the main activity. In every case it finishes at the end of onCreate. A new timer is
 * added, and multi-timer mode switched on, whenever a timer is already running or that mode is
 * already on.
 */
package zennevik.talkingstopwatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.AlarmClock;

import zennevik.stopwatchcore.StopwatchState;
import zennevik.stopwatchcore.TimerState;
import zennevik.stopwatchcore.TimingList;

public class HandleApiCalls extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		boolean doStart = false;
		
		Intent i = getIntent();
		String action = i.getAction();
		if (AlarmClock.ACTION_SET_TIMER.equals(action)) {
			int length = 0;
			String description = null;
			if (i.hasExtra(AlarmClock.EXTRA_LENGTH)) {
				// EXTRA_LENGTH counts seconds. If it is absent or not positive, length stays at or
				// below 0 and nothing is changed or started.
				length = i.getIntExtra(AlarmClock.EXTRA_LENGTH, 0);
			}
			if (i.hasExtra(AlarmClock.EXTRA_MESSAGE)) {
				description = i.getStringExtra(AlarmClock.EXTRA_MESSAGE);
			}
			
			if (length > 0) {
				SharedPreferences tw = getSharedPreferences("TalkingCountdownFile", Context.MODE_PRIVATE);
				boolean multiTimerMode = tw.getBoolean("multiTimerEnabled", false);
				
				TimingList timers = TimingList.load(this);
				StopwatchState stopwatch;
				
				// in single timer mode with nothing running, reuse the first timer
				if (!timers.hasRunning() && !multiTimerMode) { 
					stopwatch = timers.get(0);
					stopwatch.reset();
				} else {
					stopwatch = timers.addNewTiming(this); // otherwise create a new one
					
					// and switch to multi-timer mode
			    	SharedPreferences.Editor editor = tw.edit();
			    	editor.putBoolean("multiTimerEnabled", true);
			    	editor.commit();
				}
				// For example, a length of 90 gives a window of 90000 ms and a start time 90000 ms
				// after now.
				stopwatch.timerWindow = length * 1000;
				stopwatch.setStartTime(System.currentTimeMillis() + stopwatch.timerWindow);
				stopwatch.mode = TimerState.RUNNING;
				if (description != null) {
					stopwatch.description = description;
				}
				timers.save(this);
				doStart = true;
			}
		}				

		if (doStart) {
			Intent uc = new Intent(this, UcApplication.mainClass);
		    startActivity(uc);
		}
		
		this.finish();
	}
}
