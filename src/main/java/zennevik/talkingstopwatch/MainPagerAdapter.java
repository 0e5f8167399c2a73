package zennevik.talkingstopwatch;

import android.support.v4.app.Fragment;
import android.support.v4.app.ac;
import android.support.v4.app.s;

import java.util.ArrayList;

import zennevik.talkingstopwatch.resources.Strings;

public final class MainPagerAdapter extends ac {
	
	final Ultrachron activity;
	
	ArrayList<?> fragments = new ArrayList<Object>();
	protected TalkingStopwatch stopwatchFragment = null;
	protected NewTimerFragment	timerFragment = null;
	
	public MainPagerAdapter(Ultrachron activity, s fm) {
		super(fm);
		this.activity = activity;
	}
	
	@Override
	public final Fragment a(int position) {
		// Positions other than 0 and 1 fall through and return null.
		Fragment f =  null;
		if (position == 0) { // stopwatch
			// Created lazily once, then the same instance is returned on every later call.
			if (stopwatchFragment == null) {
				stopwatchFragment = new TalkingStopwatch();
				stopwatchFragment.K = false;
			}
			f = stopwatchFragment;
		} else if (position == 1) { // timers
			if (timerFragment == null) {
				timerFragment = new NewTimerFragment();
				timerFragment.K = false;
			}
			f = timerFragment;
		}
		return f;
	}
	
	@Override
	public final CharSequence b(int position) { // title of each page view
		String pageTitle = null;
		switch (position) {
		case 0:
			pageTitle = activity.getString(Strings.stopwatch);
			break;
		case 1:
			pageTitle = activity.getString(Strings.Timer);
			break;
		case 2:
			// Only this title is upper-cased; unlisted positions return null.
			pageTitle = activity.getString(Strings.Multitimer).toUpperCase();
		}
		return pageTitle;
	}
	
	public final NewTimerFragment getTimerFragment() {
		// Falls back to a(1), which builds and caches the fragment, so never null.
		return (timerFragment != null) ? timerFragment : (NewTimerFragment)a(1);
	}
	
	public final TalkingStopwatch getStopwatchFragment() {
		return (stopwatchFragment != null) ? stopwatchFragment : (TalkingStopwatch)a(0);
	}
	
}
