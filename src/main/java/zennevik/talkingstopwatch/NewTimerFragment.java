/*
 * Runs the countdown-timer page. It loads the saved timer list and shows either one view of the
 * first timer or, in multi-timer mode, one card per timer. While any timer runs it drives a
 * periodic refresh, and it turns recognised speech into added, started or deleted timers. Settings
 * live in public static fields: onResume reads them from the default preferences and the
 * TalkingCountdownFile file, and onPause writes the runtime flags back. On pause the views are
 * dropped, the list is saved, wake-up alarms are set for running timers and the background service
 * may start. On resume the service is stopped and those alarms are cancelled. A voice result
 * arrives in onActivityResult but is applied only in onResume, after the views exist.
 */
package zennevik.talkingstopwatch;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.MultiTimerView;
import android.widget.ScrollView;
import android.widget.SingleTimerView;
import android.widget.TimerBottomBar;
import android.widget.TimerView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import zennevik.stopwatchcore.SpeechManager;
import zennevik.stopwatchcore.StopwatchState;
import zennevik.stopwatchcore.TimerPreferences;
import zennevik.stopwatchcore.TimerState;
import zennevik.stopwatchcore.TimingList;
import zennevik.widget.TimerDisplay;

public class NewTimerFragment extends Fragment implements PageChangeListener {

	/**
	 * Index of the timer page's font. onCreateView replaces it with the saved fontId_timer value,
	 * and onPageSelected updates it.
	 */
	static int fontId = Ultrachron.thirdOption;
	public static boolean speechEnabled = true;
	public static boolean stayAwake;
	/**
	 * Chooses between one SingleTimerView of timer 0 and a MultiTimerView for each timer. It is
	 * loaded in onResume and saved in onPause.
	 */
	public static boolean multiTimerEnabled = false;
	/**
	 * Read in onResume from a string preference whose default text is 30000.
	 */
	public static int alarmLength;
	public static boolean alarmVibrate = false;
	public static boolean voiceSetStart = false;
	public static boolean countUp = false;
	public static boolean notifications = false;
	/**
	 * True from onResume until onPause.
	 */
	public static boolean inForeground = false;
	/**
	 * Alarm sound URI as text, loaded from and saved back to defaultAlarmURI; it is null when
	 * nothing was stored.
	 */
	public static String defaultAlarmUri = null;
	public static boolean sayStartTime = true;
	public static boolean suppressTimeoutDialog = false;
	
	/**
	 * Loaded anew in each onResume and saved in onPause. The cards are bound to the StopwatchState
	 * objects of this list.
	 */
	public TimingList timers = null;

	/**
	 * Holds one card per shown timer in list order. refreshTimerViews and onPause empty it.
	 */
	protected LinearLayout timerLayout;
	
	protected Handler tickHandler;
	/**
	 * tickScheduled stops startTicker from posting a second refresh chain. onPause clears both
	 * flags and drops any queued message.
	 */
	protected boolean tickScheduled = false;
	protected boolean tickPending = false;
	
	protected TimerBottomBar bottomBar;
	protected ScrollView scrollView;

	/**
	 * Holds the first recognition match from onActivityResult until onResume parses it. onStart
	 * and onResume clear it, so a phrase is applied at most once.
	 */
	private String pendingVoiceResult = null;
	private int pendingRequestCode = 0;
	
	/**
	 * Set in onStart and cleared in onStop. cancelAlarms and onPause use it, and both run between
	 * those two calls.
	 */
	AlarmManager am;
	
	String appName = "Ultrachron";
	
	/**
	 * Replacements work on substrings in the order shown, so one becomes 1 and both to and two
	 * become 2. Any other word reaches Integer.parseInt unchanged and throws, and
	 * parseVoiceCommand catches that.
	 */
	private static String convertNumberWords(String s) {
		return s.replace("one", "1").replace("to", "2").replace("two", "2");
	}
	
	/**
	 * Adds a timing to the list and a MultiTimerView bound to it, then sets the spoken duration on
	 * the card. A non-null description is copied into both the timing and the card's edit field.
	 * When startTimer is true, the card's own toggle starts the countdown.
	 */
	private void addTimer(int hours, int minutes, int seconds, String description, boolean startTimer) {
		StopwatchState sw = this.timers.addNewTiming(getActivity());
		TimerView t = new MultiTimerView(getActivity());
		t.setTiming(sw);
		
		timerLayout.addView(t);
		t.setColor();
		t.setCountdownTime(hours, minutes, seconds);
		if (description != null) {
			sw.description = description;
			t.descriptionEdit.setText(t.timing.getDescription());
		}
		if (startTimer) {
			t.toggleTimer();
		}
	}
	
	/**
	 * This flips the flag and keeps the icon and check mark in step. onPause() saves the flag to
	 * TalkingCountdownFile.
	 */
	public static void toggleSpeech(MenuItem item) {
		if (speechEnabled) {
			speechEnabled = false;
			item.setIcon(R.drawable.btn_toggle_off);
			item.setChecked(false);
		} else {
			speechEnabled = true;
			item.setChecked(true);
			item.setIcon(R.drawable.btn_toggle_on);
		}
	}
	
	/**
	 * Reads the verb from the first token and number-unit pairs from the end of the phrase; the
	 * words in between become the description. Delete and remove look up a card by description.
	 * Add, had and start create a timer, with start also running it. The result is true when the
	 * command was handled.
	 */
	private boolean parseVoiceCommand(String voiceString) {
		int hours = 0, minutes = 0, seconds = 0;
		String toDescription;
		StringTokenizer st = new StringTokenizer(voiceString);
		
		// A single word is rejected at once, so wl always holds a verb and at least one more token
		// below.
		if (st.countTokens() > 1) {
			ArrayList wl = Collections.list(st);
			try {
				String verb = (String) wl.get(0);
				if (verb.equalsIgnoreCase("delete") || verb.equalsIgnoreCase("remove")) {
					
					String searchVoiceRegex = "";
					int c = 1;
					// Joins every word after the verb with a leading space, so remove tea searches
					// for " tea". The add path gives descriptions the same form, so the two match.
					while (c <= wl.size() - 1) {
						searchVoiceRegex += " " + wl.get(c);
						c++;
					}
					
					// The last remaining card is never removed, the same rule removeTimerView
					// keeps.
					if (timerLayout.getChildCount() > 1) {
			    		TimerView t = findTimerView(searchVoiceRegex);
						if (t != null) {
				    		timers.remove(t.timing);
				    		timerLayout.removeView(t);
						}
					}
					// Returns true even when no card matched, so onResume shows no not-understood
					// message.
					return true;
				}

				boolean countComplete = false;
				String countToken = null;
				boolean hasResult = false;
				int ix = wl.size() - 1;
				
				boolean hasHours=false, hasMinutes=false, hasSeconds = false;
								
				// Trace for start tea for 5 minutes, with tokens 0 to 4. At ix 4 the token minutes
				// sets minutes to 5, and ix steps back to 2. There the token for ends the scan
				// with ix at 2. For is then skipped, leaving ix at 1, so the description is " tea"
				// and a running 5-minute timer is added.
				countToken = (String) wl.get(ix);
				while (!countComplete) {
					if (countToken.equalsIgnoreCase("hours") || countToken.equalsIgnoreCase("hour")) {
						hours = Integer.parseInt(convertNumberWords((String) wl.get(ix - 1)));
						hasHours = true;
					} else if (countToken.equalsIgnoreCase("minutes") || countToken.equalsIgnoreCase("minute")) {
						minutes = Integer.parseInt(convertNumberWords((String) wl.get(ix - 1)));
						hasMinutes = true;
					} else if (countToken.equalsIgnoreCase("seconds") || countToken.equalsIgnoreCase("second")) {
						seconds = Integer.parseInt(convertNumberWords((String) wl.get(ix - 1)));
						hasSeconds = true;
						} else {
						// A token that is not a unit ends the scan with ix pointing at it. That
						// word then becomes the last word of the description, unless it is for.
						countComplete = true;
					}
					
					// found any time component yet?
					if (hasHours || hasMinutes || hasSeconds) {
						hasResult = true;
					}
					
					// The scan stops once all three units are found or ix drops below 3, with ix
					// before the last number found. Otherwise it steps back two tokens: one number
					// and its unit.
					if ((hasHours && hasMinutes && hasSeconds) || ix < 3) {
						if (!countComplete) {
							ix -= 2;
						}
						countComplete = true;
					} else {
						if (!countComplete) {
							ix -= 2;
							countToken = (String) wl.get(ix);
						}
					}
				}
				
				// Without any unit nothing is added and false is returned, which makes onResume
				// show the not-understood message.
				if (hasResult) {
					// A for between the description and the time is dropped, but only when a
					// description word comes before it (ix above 1).
					if (wl.get(ix).equals("for") && ix > 1) {
						ix--;
					}
					
					toDescription = "";
					
					int c = 1;
					while (c <= ix) {
						toDescription += " " + wl.get(c);
						c++;
					}
					
					if (toDescription != null) {
						// add a timer
						if (verb.equalsIgnoreCase("add") || verb.equalsIgnoreCase("had")) {
							addTimer(hours, minutes, seconds, toDescription, false);
							return true;
						} 
						
						// start a timer 
						else if (verb.equalsIgnoreCase("start")) {
							addTimer(hours, minutes, seconds, toDescription, true);
							return true;
						} 

						else if (verb.equalsIgnoreCase("change")) {
						}
					}
				}
				
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Compares descriptions exactly, ignoring case, and returns the first matching card, or null
	 * when none matches.
	 */
	private TimerView findTimerView(String searchVoiceRegex) {
		TimerView t = null;
		for (int i=0; i<timerLayout.getChildCount(); i++) {
			t = (TimerView) timerLayout.getChildAt(i);
			if (t.timing.getDescription().equalsIgnoreCase(searchVoiceRegex)) {
				return t;
			}
		}
		return null;
	}

	/**
	 * Rebuilds every card from timers, so it must run after timers is loaded. Single mode shows
	 * only timer 0 and hides the bottom bar, even when the list holds more timers.
	 */
	private void refreshTimerViews() {
		
		timerLayout.removeAllViews();
		// The stopwatch page shares this static, so the new views are given the timer's font.
		TimerDisplay.fontStyle = fontId;
		
		if (!multiTimerEnabled) {
			// if not multi-timer create TimerView from timer 0 of Timers
			bottomBar.setVisibility(View.GONE);
			
			TimerView timerView = new SingleTimerView(getActivity());
			StopwatchState timer = timers.get(0);
			timerView.setTiming(timer);
			timerLayout.addView(timerView);
			timerView.setColor();		
			timerView.updateDisplay();
			
		} else {
			bottomBar.setVisibility(View.VISIBLE);
			bottomBar.setColor(Ultrachron.timerBackgroundColor, Ultrachron.timerMenuColor, Ultrachron.timerForegroundColor);
			for (int i = 0; i < timers.size(); i++) {
				TimerView timerView = new MultiTimerView(getActivity());
				StopwatchState timer = timers.get(i);
				timerView.setTiming(timer);
				timerLayout.addView(timerView);
				timerView.setColor();
				timerView.updateDisplay();
			}
		}
		
	}
	
	private void cancelAlarms() {
    	// A PendingIntent matches only if its component and request code equal the ones used when
    	// the alarm was scheduled in onPause(). Extras are ignored in that match, so this plain intent
    	// cancels alarms that were set with the "Timer" extra.
    	for (StopwatchState sw : timers) {

    		Intent intent = new Intent(getActivity(), TimerAlarmReceiver.class);
	    	// Uses the same counter-based request code that onPause passes when it sets the alarm.
	    	PendingIntent sender = PendingIntent.getBroadcast(getActivity(), sw.counter, 
	    			intent, 0);

    		am.cancel(sender);
    	}
	}
	
	/**
	 * The saved timer font, defaulting to Ultrachron.firstOption, goes into the shared
	 * TimerDisplay static before the layout is inflated.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		SharedPreferences st = getActivity().getSharedPreferences("TalkingCountdownFile", Context.MODE_PRIVATE);
		fontId = st.getInt("fontId_timer", Ultrachron.firstOption);
		TimerDisplay.fontStyle = fontId;
		
		return inflater.inflate(R.layout.new_timer_fragment, container, false);
	}
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean hasResult = false;
		List<String> textMatches;
		String result = null;
		
		if (resultCode == Activity.RESULT_OK) {
			textMatches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				try {
					// Only the first recognition match is kept. onResume() applies it once the timers are
					// loaded and the views exist.
					for (String match : textMatches) {
						result = match;
						hasResult = true;
						break;
					}
				}  catch (NumberFormatException e) {		        
				}
			if (hasResult) {
				pendingVoiceResult = result;
				pendingRequestCode = requestCode;
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Removes the timing from the list along with its card, but never the last card, so this
	 * method cannot empty the page.
	 */
	public final void removeTimerView(MultiTimerView timerView) {
		if (timerLayout.getChildCount() > 1) {
	    	timers.remove(timerView.timing);
			timerLayout.removeView(timerView);
		} 
	}

	/**
	 * The chosen font index is saved at once and passed on to every card, so each child of
	 * timerLayout must implement PageChangeListener.
	 */
	@Override
	public final void onPageSelected(int index) {
		SharedPreferences timerSP = getActivity().getSharedPreferences("TalkingCountdownFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = timerSP.edit();
		ed.putInt("fontId_timer", index);
		ed.commit();	

		fontId = index;
		
		for (int i = 0; i < timerLayout.getChildCount(); i++) {
			PageChangeListener v = (PageChangeListener) timerLayout.getChildAt(i);
			v.onPageSelected(index);
		}
	}
	
	@Override
	public final void onStart() {
		super.onStart();
		
		// Taken from the application context rather than from the activity.
		this.am = (AlarmManager) getActivity().getApplicationContext().getSystemService(Context.ALARM_SERVICE);
		
		pendingVoiceResult = null;

	}
	
	@Override
	public final void onStop() {
		super.onStop();
		this.am = null;
	}
	
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
		
		timerLayout = (LinearLayout) getView().findViewById(R.id.lytTimerLayout);
		scrollView = (ScrollView) getView().findViewById(R.id.scrollMain);
		bottomBar = (TimerBottomBar) getView().findViewById(R.id.bottomBar);
		
    }
    
    @Override
	public final void onResume() {
    	super.onResume();

    	// The timers are shown here while this runs, so the background service is stopped. onPause()
    	// starts it again when needed.
    	Intent intent = new Intent(getActivity(), NewTimerService.class);
    	getActivity().stopService(intent);
    	
    	inForeground = true;
    	
		// Settings from the preferences screen come from the default preferences. The runtime
		// flags below come from TalkingCountdownFile.
		SharedPreferences timerSP = PreferenceManager.getDefaultSharedPreferences(getActivity());
		voiceSetStart = timerSP.getBoolean("voiceSetStart", false);
		// The length is stored as text. For example, the default "30000" becomes 30000.
		alarmLength = Integer.valueOf(timerSP.getString("alarmLength", "30000"));
		countUp = timerSP.getBoolean(TimerPreferences.countUpKey, TimerPreferences.countUp);
		alarmVibrate = timerSP.getBoolean("alarmVibrate", false);
		sayStartTime = timerSP.getBoolean("sayStartTime", true);
		notifications = timerSP.getBoolean("notifications", true);
		
		SharedPreferences tw = getActivity().getSharedPreferences("TalkingCountdownFile", Context.MODE_PRIVATE);
    	speechEnabled = tw.getBoolean("speechEnabled", true);
    	// SpeechManager keeps its own static flag, so it is set to the value just loaded.
    	SpeechManager.enabled = speechEnabled;
		stayAwake = tw.getBoolean("stayAwake", false);
		multiTimerEnabled = tw.getBoolean("multiTimerEnabled", false);
		defaultAlarmUri = tw.getString("defaultAlarmURI", null);
		
        if (stayAwake) {
        	getView().setKeepScreenOn(true);
        } 
        
    	// The list is reloaded on every resume, replacing the instance that onPause saved.
    	// Anything kept only in views must therefore have been written back there.
    	timers = TimingList.load(getActivity());
    	
    	// cancel any previous alarms when the app started
    	cancelAlarms();
    	
		refreshTimerViews();
    	
		if (pendingVoiceResult != null) {
			// In multi-timer mode the phrase is parsed as a command. In single mode the only card,
			// at index 0, reads it as a duration itself.
			if (multiTimerEnabled) {
				boolean parsed = parseVoiceCommand(pendingVoiceResult);
				if (!parsed) {
					Toast toast = Toast.makeText(getActivity().getApplicationContext(), "I'm sorry, I didn't understand. I heard: '"
							+ pendingVoiceResult + "'", Toast.LENGTH_LONG);
		    		toast.show();
				}
			} else {
				TimerView cv = (TimerView) timerLayout.getChildAt(0);
				cv.setTimeFromSpeech(pendingVoiceResult);
			}
		}
		// Cleared whether or not it was applied, so a phrase is never replayed on a later resume.
		pendingVoiceResult = null;
		
		// Starts the refresh loop only if a timer is running and no loop is already scheduled.
		startTicker();
	}
    
    @Override
	public final void onPause() {
    	super.onPause();    	
		
    	// The refresh loop stops first, so no queued tick reaches the cards that are removed
    	// below.
    	if (tickHandler != null) {
    		tickPending = false;		
    		tickHandler.removeCallbacksAndMessages(null);
    		tickScheduled = false;
    	}
		
    	for (int i = 0; i < timerLayout.getChildCount(); i++) {
			TimerView timerView = (TimerView) timerLayout.getChildAt(i);
			timerView.stopTimer(false);    			
    	}
		
    	// Only these four flags are written here. The settings read from the default preferences
    	// are left to the preferences screen.
    	SharedPreferences tw = getActivity().getSharedPreferences("TalkingCountdownFile", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = tw.edit();
    	editor.putBoolean("speechEnabled", speechEnabled);
    	editor.putBoolean("stayAwake", stayAwake);
    	editor.putBoolean("multiTimerEnabled", multiTimerEnabled);
    	editor.putString("defaultAlarmURI", defaultAlarmUri);
    	editor.commit();	
    	
    	// copy timing info from most recentViews to timers array
    	for (int i = 0; i < timerLayout.getChildCount(); i++) {
    		TimerView cv = (TimerView) this.timerLayout.getChildAt(i);
    		cv.setTimingDescriptionFromDescriptionView();
    	}

    	// Saved after the descriptions were copied back from the edit fields, so typed text
    	// persists. The cards are then dropped, and onResume rebuilds them.
    	timers.save(getActivity());
    	timerLayout.removeAllViews();
		
    	if (timers.hasActiveTiming()) {
    		
    		// set an alarm for any running timer
	    	for (int i = 0; i < timers.size(); i++) {
	    		StopwatchState sw = timers.get(i);
	    		
       		    // Only running timers that have not finished get an alarm.
       		    if (sw.mode == TimerState.RUNNING && !sw.finished) {

        	    	Intent intent = new Intent(getActivity(), TimerAlarmReceiver.class);
        	    	// Same component and request code as in cancelAlarms. FLAG_UPDATE_CURRENT
        	    	// replaces the extras of any earlier intent for this counter.
        	    	intent.putExtra("Timer", true);
        	    	
        	    	PendingIntent sender = PendingIntent.getBroadcast(getActivity(), sw.counter, 
        	    			intent, PendingIntent.FLAG_UPDATE_CURRENT);

        	    	long targetTime = sw.getStartTime() + sw.getPauseTime(); // trigger time in future in milliseconds

        	    	// The alarm is set 7000 ms before the target, so a target of 600000 ms gets an
        	    	// alarm at 593000. API 23 and later may deliver it while the device is idle.
        	    	// API 19 to 22 need setExact for exact timing, while set is exact on older
        	    	// releases.
        	    	if (Build.VERSION.SDK_INT >= 23) {
        	    		am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, targetTime - 7000, sender);
        	    	} else if (Build.VERSION.SDK_INT >= 19) {
        	    		am.setExact(AlarmManager.RTC_WAKEUP, targetTime - 7000, sender);
        	    	} else {
        	    		am.set(AlarmManager.RTC_WAKEUP, targetTime - 7000, sender);
        	    	}        	    	
       		    }
	    	}
    	}
    	
		inForeground = false;
    	
    	Intent intent = new Intent(getActivity(), NewTimerService.class);
    	// The background service runs only when notifications are on and some timer is active, and
    	// onResume stops it again.
    	if (notifications && timers.hasActiveTiming()) {
    		getActivity().startService(intent);
    	} 	  	
	}
    
    /**
     * Does nothing before the fragment's view exists. In multi-timer mode the page background is
     * the timer colour scaled to 75 percent per channel, so RGB 200, 100, 40 becomes 150, 75, 30.
     * Pure black, which scaling would leave black, becomes 25, 25, 25 instead. Single mode uses
     * the colour unchanged, and every card then updates its own colours.
     */
    public void setColor() {
    	if (getView() != null) {
    		if (multiTimerEnabled) {
    			bottomBar.setColor(Ultrachron.timerBackgroundColor, Ultrachron.timerMenuColor, Ultrachron.timerForegroundColor);
    			int red, blue, green;
    			if (Ultrachron.timerBackgroundColor == Color.parseColor("#000000")) {
    				red = green = blue = 25;
    			} else {
        			red = (int) (Color.red(Ultrachron.timerBackgroundColor) * .75);
        			blue = (int) (Color.blue(Ultrachron.timerBackgroundColor) * .75);
        			green = (int) (Color.green(Ultrachron.timerBackgroundColor) * .75);
    			}
    			getView().setBackgroundColor(Color.argb(255, red, green, blue));
    		} else {
    			getView().setBackgroundColor(Ultrachron.timerBackgroundColor);
    		}
    		
    		for (int i = 0; i < timerLayout.getChildCount(); i++) {
    			((PageChangeListener)timerLayout.getChildAt(i)).setColor();
    		}
    	}
    }
    
    /**
     * Adds a timing and a card without rebuilding the other cards. Unlike addTimer, it sets no
     * duration or description and does not start the timer.
     */
    public final void addNewTimer() {
    	StopwatchState sw = this.timers.addNewTiming(getActivity());
		// As in refreshTimerViews: the new card takes the timer's font, not the stopwatch's.
		TimerDisplay.fontStyle = fontId;
		 
    	TimerView t = new MultiTimerView(getActivity());
    	t.setTiming(sw);
    	timerLayout.addView(t);
    	t.setColor();
    }
    
    /**
     * Posts the first refresh message 60 ms ahead, with a new handler each time a chain starts.
     * Later ticks are left to TimerRefreshHandler. onPause removes its messages and clears
     * tickScheduled, so the next resume can start a fresh chain.
     */
    public final void startTicker() {
		if (timers.hasRunning() && !tickScheduled) {
	    	tickPending = true;
			tickHandler = new TimerRefreshHandler(this);    	
			if (tickPending) {
				tickScheduled = true;
		    	tickHandler.sendMessageDelayed(Message.obtain(), 60);
			} else {
				tickScheduled = false;
				tickHandler.removeCallbacksAndMessages(null);
			}				
		}    	
    }
    
	
	/**
	 * Launches free-form speech recognition with a prompt that matches the current mode. The
	 * result reaches onActivityResult with request code 0 and is applied in onResume. If no
	 * recognizer app is installed, the launch fails without any message.
	 */
	public final void startVoiceRecognition() {
		String prompt;
		if (multiTimerEnabled) {
			prompt = getResources().getString(R.string.mt_voice_prompt);
		} else {
			prompt = getResources().getString(R.string.st_voice_prompt);
		}
		try {
			Intent voice_intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			voice_intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			voice_intent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt);

			startActivityForResult(voice_intent, 0);
		} catch(ActivityNotFoundException anfe) { // no speech recognition activity available
			
		}    	
	}
    

}
