/*
 * Supplies the two pages of the main swipe view: position 0 holds a stopwatch fragment and
 * position 1 a timer fragment, each built on first request and then cached in a field. Page titles
 * come from the owning activity's strings. The two getters let the activity reach either fragment,
 * creating it through getItem if the pager has not asked for it yet.
 */
package zennevik.talkingstopwatch;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

import zennevik.talkingstopwatch.resources.Strings;

public final class MainPagerAdapter extends FragmentPagerAdapter {
	
	final Ultrachron activity;
	
	ArrayList<?> fragments = new ArrayList<Object>();
	protected TalkingStopwatch stopwatchFragment = null;
	protected NewTimerFragment	timerFragment = null;
	
	public MainPagerAdapter(Ultrachron activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}
	
	@Override
	public final Fragment getItem(int position) {
		Fragment f =  null;
		if (position == 0) { // stopwatch
			// Created once and reused on later calls; it is not retained when the activity is
			// recreated.
			if (stopwatchFragment == null) {
				stopwatchFragment = new TalkingStopwatch();
				stopwatchFragment.setRetainInstance(false);
			}
			f = stopwatchFragment;
		} else if (position == 1) { // timers
			if (timerFragment == null) {
				timerFragment = new NewTimerFragment();
				timerFragment.setRetainInstance(false);
			}
			f = timerFragment;
		}
		// Any position other than 0 or 1 gives null.
		return f;
	}
	
	@Override
	public final CharSequence getPageTitle(int position) { // title of each page view
		String pageTitle = null;
		switch (position) {
		case 0:
			pageTitle = activity.getString(Strings.stopwatch);
			break;
		case 1:
			pageTitle = activity.getString(Strings.Timer);
			break;
		case 2:
			pageTitle = activity.getString(Strings.Multitimer).toUpperCase();
		}
		return pageTitle;
	}
	
	@Override
	public final int getCount() {
		return 2;
	}
	
	public final NewTimerFragment getTimerFragment() {
		// Falls back to getItem(1), which builds and caches the fragment, so never null.
		return (timerFragment != null) ? timerFragment : (NewTimerFragment)getItem(1);
	}
	
	public final TalkingStopwatch getStopwatchFragment() {
		return (stopwatchFragment != null) ? stopwatchFragment : (TalkingStopwatch)getItem(0);
	}
	
}
