/*
 * Base layout for one countdown timer that drives a StopwatchState through start, pause,
 * completion and reset while keeping buttons, display and speech in step. toggleTimer moves
 * between states. updateDisplay is the refresh that speaks the time, arms a TimerAlarmHandler once
 * the countdown is active and marks the timer COMPLETE when finished. stopTimer and
 * announceStopped halt the alarm and freeze the display. The context is cast to the Ultrachron
 * activity for speech, orientation and fragments, and static NewTimerFragment flags switch speech,
 * count-up and voice-start. setTiming must run first, since every method reads timing.
 */
package android.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.StringTokenizer;

import zennevik.stopwatchcore.SpeechEngine;
import zennevik.stopwatchcore.StopwatchState;
import zennevik.stopwatchcore.TimeFormatter;
import zennevik.stopwatchcore.TimerState;
import zennevik.talkingstopwatch.AlarmVolumeUpListener;
import zennevik.talkingstopwatch.DismissDialogListener;
import zennevik.talkingstopwatch.NewTimerFragment;
import zennevik.talkingstopwatch.Ultrachron;
import zennevik.widget.TimerDisplay;
import zennevik.widgets.AlarmSoundButton;
import zennevik.widgets.MuteButton;
import zennevik.widgets.MyProgressBar;
import zennevik.widgets.ResetButton;
import zennevik.widgets.SpeechButton;
import zennevik.widgets.StartStopButton;
import zennevik.widgets.TimeSetButton;

/**
 * Represents one timer view (looks like a stopwatch view but has different functionality)
 */
public abstract class TimerView extends RelativeLayout {
	
	/**
	 * Message code sent to the alarm handler right after it is created in updateDisplay.
	 */
	static int MSG_TICK = 1;
	/**
	 * Message code that stopTimer sends to the alarm handler.
	 */
	static int MSG_REFRESH = 0;
	/**
	 * Vibrator pattern in Android's delay/on/off form: no initial delay, then four 300 ms pulses,
	 * each followed by a 700 ms pause.
	 */
	static long[] VIBRATE_PATTERN = new long[] {0, 300, 700, 300, 700, 300, 700, 300, 700};
	/**
	 * State shared with the display and the alarm handler. It is null until setTiming is called.
	 */
	public StopwatchState timing = null;
	ResetButton resetButton = null;
	StartStopButton startStopButton = null;
	TimerDisplay timerDisplay = null;
	TextView blinkText = null;
	MyProgressBar progressBar;
	static int NOTIFICATION_ID = 25;
	
	TimeSetButton timeSetButton;
	AlarmSoundButton alarmSoundButton;
	SpeechButton speechButton;
	MuteButton muteButton;
	View spacer;
	public MyEditText descriptionEdit;

	/**
	 * Created in updateDisplay when the countdown becomes active. It stays null before that, which
	 * stopTimer checks for.
	 */
	protected TimerAlarmHandler handler;
	Vibrator vibrator = null;
	
	public TimerView(Context context) {
		super(context);
	}

	public TimerView(Context context, AttributeSet attrs) {
		super(context, attrs);	
	}

	public TimerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Marks the timer stopped, shows the stopped state and optionally announces the time left or over.
	 */
	private void announceStopped(boolean doVibrate) {
		timing.mode = TimerState.STOPPED;
		timing.setStopTime(System.currentTimeMillis());
		resetButton.setEnabled(true);
		setDisplayForStopped();
		// Updates the timing at the stop moment before the display and the spoken strings below
		// read it.
		timing.updateTime(timing.getStopTime());
		timerDisplay.showTiming(timing);
		// doVibrate only gates the spoken announcement; this method never vibrates. Speech also
		// needs the global speechEnabled switch.
		if (doVibrate) {
	    	SpeechEngine su = ((Ultrachron) getContext()).speechManager;  
	    	String name = timing.getDescription();
	    	String hours = timing.hours;
	    	String minutes = timing.minutes;
	    	String seconds = timing.seconds;
	    	String tenths = timing.tenths;
	    	boolean isDone = timing.finished;
	    	if (NewTimerFragment.speechEnabled) {
	    		// A "00" hour or minute part is skipped, and a value of "1" takes the singular
	    		// unit. For example, name null, minutes "12", seconds "30", tenths "0" and not
	    		// finished gives "12 minutes 30 seconds remaining".
	    		String words = "";
	    		if (name != null)
	    			words = name+ ", ";
	    		if (!hours.equals("00")) {
	    			String h2 = SpeechEngine.stripLeadingZero(hours);
	    			if (h2.equals("1"))
		    			words = words + h2 + " hour ";
	    			else
	    				words = words + h2 + " hours ";
	    		}
	    		if (!minutes.equals("00")) {
	    			String m2 = SpeechEngine.stripLeadingZero(minutes);
	    			if (m2.equals("1"))
		    			words = words + m2 + " minute ";
	    			else
	    				words = words + m2 + " minutes ";
	    		}
	    		// Seconds are spoken when either seconds or tenths is non-zero. A non-zero tenth
	    		// is read as a decimal, so seconds "07" with tenths "4" becomes the stripped
	    		// seconds followed by ".4 seconds".
	    		if (!seconds.equals("00") || !tenths.equals("0")) {
	    			String s2 = SpeechEngine.stripLeadingZero(seconds);
	    				if (!tenths.equals("0"))// speak tenths as a decimal part of the seconds
				    		words = words + s2+"."+tenths + " seconds";
			    		else
			    			if (s2.equals("1"))
				    			words = words + s2 + " second";
			    			else
			    				words = words + s2 + " seconds";
		    	}
	    		if (isDone)
	    			words = words+" over";
	    		else
	    			words = words+" remaining";
	    		su.tts.setSpeechRate((float) 1.10);
	    	    // Speaks only when the TTS engine is idle, so an ongoing announcement is never cut
	    	    // off. API 21 and later take the utterance id as an argument; older versions take
	    	    // it through the params map.
	    	    if (!su.tts.isSpeaking()) {
	    	    	if (Build.VERSION.SDK_INT >= 21) 
	    	    		su.tts.speak(words, TextToSpeech.QUEUE_FLUSH, null, "id");
	    	    	else {
	    	    		HashMap<String, String> params = new HashMap<String, String>();
	        	        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "id");
	        	        su.tts.speak(words, TextToSpeech.QUEUE_FLUSH, params);
	    	    	}
	    	    	
	    	    }
	    	}
		}	
	}
    
    /**
     * Resets the timing, re-enables the time set button and refreshes the display.
     */
    protected void enableEditing() {
		timeSetButton.setEnabled(true);
		// The timing is reset before the refresh so the display shows the fresh state, and the
		// silenced flag is cleared for the next run.
		timing.reset();
		timerDisplay.refreshDisplay();
    	timerDisplay.setAlarmSilenced(false);    	
    } 
    
    /**
     * Sets the countdown length and updates the time set button and the display.
     */
	public final void setCountdownTime(int h, int m, int s) {
		// For example, 1 h 30 m 15 s gives 3600000 + 1800000 + 15000 = 5415000 ms.
		timing.timerWindow = h * 3600000L + m * 60000 + s * 1000;
		// Resetting after the window changes discards any elapsed progress, so the new length
		// applies from its start.
		timing.reset();
		// The label update is skipped when timeSetButton is null. The label reads HH:MM"SS, for
		// example 01:30"15.
		if (timeSetButton != null)
			timeSetButton.setTime(TimeFormatter.twoDigits.format(h) + ":" + 
	                TimeFormatter.twoDigits.format(m) + "\"" +
	                TimeFormatter.twoDigits.format(s));
		updateDisplay();
	}
	
	protected void initVibrator(Context context) {
		vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);	
	}
	
	/**
	 *  Use to change the time set via voice command.
	 * <br>
	 * Format: x hours x minutes x seconds
	 */
	public final void setTimeFromSpeech(String words) {
		// Voice input is ignored silently while the timer runs, and no toast is shown.
		if (timing.mode == TimerState.RUNNING) 
			return;
		boolean isValid = false;
		StringTokenizer st = new StringTokenizer(words);
		int tokenCount = st.countTokens();
		// Only 2, 4 or 6 tokens are accepted, which is one to three number-unit pairs. Any other
		// count, including empty input, falls through to the apology toast.
		if (tokenCount == 2 || tokenCount == 4 || tokenCount == 6) {
			isValid = true;
			int hours = 0;
			int minutes = 0;
			int seconds = 0;
			boolean done = false;
			// Each pass reads a number and then its unit. Units match case-insensitively in
			// singular or plural form, a repeated unit overwrites the earlier value, and an absent
			// unit stays 0. For example, "1 hour 30 minutes" leads to setCountdownTime(1, 30, 0).
			while (st.hasMoreTokens() && !done) {
				String first = st.nextToken();
				// "one" is the only number word mapped. Any other word, such as "five", fails
				// parsing and rejects the whole phrase.
				if (first.equals("one"))
					first = "1";
				
				int val;
				try {
					val = Integer.parseInt(first);
					String second = st.nextToken();
					if (second.equalsIgnoreCase("hours") || second.equalsIgnoreCase("hour"))
						hours = val;
					else if (second.equalsIgnoreCase("minutes") || second.equalsIgnoreCase("minute"))
						minutes = val;
					else if (second.equalsIgnoreCase("seconds") || second.equalsIgnoreCase("second"))
						seconds = val;
					else {
						// An unknown unit word ends the loop and rejects the phrase.
						done = true;
						isValid = false;
					}
				} catch (NumberFormatException exception) {
					done = true;
					isValid = false;
				}
			}
			if (isValid) {
				setCountdownTime(hours, minutes, seconds);
			}			
		} 
		
		// On success the heard phrase is echoed in a toast. If voiceSetStart is on, the timer then
		// starts right away through toggleTimer.
		if (isValid) {
			Toast toast = Toast.makeText(getContext().getApplicationContext(),
					"Countdown time set to: '"+words +"'", Toast.LENGTH_LONG);
			toast.show();
			if (NewTimerFragment.voiceSetStart)	
				toggleTimer();
		}
		else {
			Toast toast = Toast.makeText(getContext().getApplicationContext(),
					"I'm sorry, I didn't understand. I heard: '"+words+"'", Toast.LENGTH_LONG);
			toast.show();
		}			
	}

	/**
	 * Stops the alarm: hides the mute button, restores the orientation if allowed,
	 * signals the alarm handler and stops the ringtone.
	 */
	public final void stopTimer(boolean allowOrientation) {
		muteButton.setVisibility(View.INVISIBLE);	    
		String orientation = Ultrachron.screenOrientation;  
		// Orientation is handed back to applyOrientation only when the setting is "0", the same
		// setting under which lockOrientation locks, and only when the caller allows it.
		if (orientation.equals("0") && allowOrientation)
			((Ultrachron) getContext()).applyOrientation("0");
		// The handler exists only after updateDisplay has armed the alarm; otherwise no refresh
		// message is sent.
		if (handler != null) 
			handler.sendEmptyMessage(MSG_REFRESH);
		// The ringtone is stopped through the timing state whether or not a handler exists.
		timing.stopRingtone();
	}

	protected void setStartedState() {
		// Disables the controls that change the countdown settings while it counts.
		timeSetButton.setEnabled(false);
    	alarmSoundButton.setEnabled(false);
    	speechButton.setEnabled(false);	
    	muteButton.setVisibility(View.INVISIBLE);	    	
		startStopButton.setStateStarted();
		if (timing.getDescription() == null && timing.getDescription() != "")
			descriptionEdit.setText("");
	}
	
	/**
	 * Refresh the display
	 */
	public void updateDisplay() {
		long curtime = System.currentTimeMillis();		
		// As isDone below uses it, a negative diff means time remains and a positive diff means
		// the countdown is over.
		long diff = timing.updateTime(curtime);
				
		if (timing.mode == TimerState.RUNNING) {
			
			if (diff != -33) { // -33 is a sentinel value from updateTime
		    	SpeechEngine su = ((Ultrachron) getContext()).speechManager;  
		    	String name = timing.getDescription();
		    	String words = "";
		    	if (NewTimerFragment.speechEnabled) {
		    		boolean isDone = diff > 0;
		    		long hours, minutes, seconds;
		    		// diff/10 is split at 100 per second, which makes 6000 per minute and 360000
		    		// per hour. For example, diff -125000 gives 12500, which is 2 minutes and 5
		    		// seconds, spoken as "2 minutes 5 seconds remaining".
		    		long allSeconds = Math.abs(diff/10);
		    		hours = 0;
		    		minutes = 0;
		    		seconds = 0;
		    		if (allSeconds >= 60*60*100) {
		    			hours = allSeconds/(60*60*100);
		    			allSeconds -= hours * 60*60*100;
		    		}
		    		if (allSeconds >= 60*100) {
		    			minutes = allSeconds / (60*100);
		    			allSeconds -= minutes * 60*100;
		    		}
		    		if (allSeconds >= 100)
		    			seconds = allSeconds /100;
		       		// Hours always take the plural unit here.
		       		if (hours != 0)		    		
		    			words = hours + " hours ";
		    		if (minutes != 0)
		    			if (minutes == 1)
		    				words = words + minutes + " minute ";
		    			else
		    				words = words + minutes + " minutes ";
		    		// The else below binds to the inner if. When diff is between -9000 and 0, only
		    		// the bare number is spoken and no "remaining" suffix follows. For example,
		    		// diff -7000 gives 700, so just "7" is spoken.
		    		if (seconds != 0)
		    			if (diff > -9000 && diff < 0) 
		    				words = words + seconds;			    		
		    		else 
		    			if (seconds == 1)
		    				words = words + seconds + " second";
		    			else
		    				words = words + seconds + " seconds";
		    		if (isDone) {
		    			words = words+" over";
		    			if (name != null)
		    				words = name+", "+words;
		    		}
		    		else {
		    			if (diff < -9000) {					    		
			    			words = words+" remaining";   
			    			if (name != null)
			    				words = name+", "+words;
		    			}
		    		}
		    		// Speech runs at 1.6 when no hours or minutes are left and seconds is under
		    		// 15; otherwise it runs at 1.1.
		    		if (hours == 0 && minutes == 0 && seconds < 15)
		    			su.tts.setSpeechRate((float) 1.60);
		    		else
		    			su.tts.setSpeechRate((float) 1.10);
		    	    if (!su.tts.isSpeaking()) {
		    	    	if (Build.VERSION.SDK_INT >= 21) 
		    	    		su.tts.speak(words, TextToSpeech.QUEUE_FLUSH, null, "id");
		    	    	else {
		    	    		HashMap<String, String> params = new HashMap<String, String>();
		        	        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "id");
		        	        su.tts.speak(words, TextToSpeech.QUEUE_FLUSH, params);
		    	    	}
		    	    	
		    	    }	    	    				    	   
		    	}
	    	}
			
			// Prepare to start alarm
			if (timing.isCountdownActive() && !timing.spoken) {
				// start the alarm handler
				handler = new TimerAlarmHandler();
				// Whenever the countdown is active and not yet spoken, a fresh handler replaces
				// the field. It gets the state, the vibrator, the alarm length and a weak
				// reference to this view, so it does not keep the view alive.
				handler.core = timing;
				handler.vibrator = vibrator;
				handler.timeoutMillis = NewTimerFragment.alarmLength;
				handler.core = timing;
				handler.viewRef= new WeakReference<TimerView>(this);    				    			
				handler.sendEmptyMessage(MSG_TICK);	
				// Arming the alarm also shows the mute button and may lock orientation.
				lockOrientation();	
			}
		}
		if (timing.finished) {
			// Setting COMPLETE stops later refreshes from entering the RUNNING branch. With
			// countUp the timer keeps counting past zero.
			if (!NewTimerFragment.countUp)
				timing.mode = TimerState.COMPLETE;
			// On finish the blink text is shown and gets one infinite fade animation. The null
			// check keeps later refreshes from restarting that animation.
			blinkText.setVisibility(View.VISIBLE);
			if (blinkText.getAnimation() == null) {
			    // Fades alpha from 0 to 1 over 500 ms and back again, repeating until it is
			    // cleared below.
			    Animation anim = new AlphaAnimation(0.0f, 1.0f);
			    anim.setDuration(500);
			    anim.setStartOffset(20);
			    anim.setRepeatMode(Animation.REVERSE);
			    anim.setRepeatCount(Animation.INFINITE);
			    anim.setInterpolator(new AccelerateDecelerateInterpolator());
			    blinkText.startAnimation(anim);	
			}
		} else {
			// When the timer is not finished, the blink is stopped and hidden, so a reset timer
			// shows no leftover blink.
			blinkText.clearAnimation();
			blinkText.setVisibility(View.INVISIBLE);
		}
		timerDisplay.showTiming(timing);
	}


	public void setColor() {}

    protected final void resetTimer() {
        // With countUp, reset only silences the alarm and the timer keeps running.
        // Otherwise it stops, freezes the display without speech, then resets through the reset
        // button.
        if (!NewTimerFragment.countUp) {
	        stopTimer(true);
	    	announceStopped(false);
	        // callOnClick runs the reset button's attached listener directly.
	        resetButton.callOnClick();
        } else {
        	stopTimer(true);
        }
    }
    
    /**
     * Sets the display for a stopped timer
     */
    public void setDisplayForStopped() {    	
    	// Mirror of setStartedState: re-enables the controls that were disabled while running.
    	timeSetButton.setEnabled(true);
    	alarmSoundButton.setEnabled(true);
    	speechButton.setEnabled(true);	
    	muteButton.setVisibility(View.INVISIBLE);	    	
		startStopButton.setStateStopped();
    }    

    /** 
     * Shows the mute button, locks the screen orientation if configured and
     * re-enables reset for a completed timer.
     */
    protected final void lockOrientation() {
    	// The mute button is recolored before it becomes visible.
    	muteButton.setColor();
		muteButton.setVisibility(View.VISIBLE);
    	String orientation = Ultrachron.screenOrientation;
    	if (orientation.equals("0")) {
			// SCREEN_ORIENTATION_LOCKED exists from API 18 (JELLY_BEAN_MR2); older versions use
			// NOSENSOR instead.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
				((Ultrachron) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
			} else 
				((Ultrachron) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
		}
    	// Only a COMPLETE timer gets reset enabled here. A count-up timer stays RUNNING, so its
    	// reset button is left as it is.
    	if (timing.mode == TimerState.COMPLETE) {
    		resetButton.setEnabled(true);
    	}	
	}
   
    public void setTimingDescriptionFromDescriptionView() {
    	// Copies the edit text into the state, as DescriptionFocusListener does on focus loss,
    	// without needing a focus change.
    	timing.description = descriptionEdit.getText().toString();
    }
    
    public void setTiming(StopwatchState timing) {
    	// Binds the new state, picks the started or stopped look from its mode, and loads its
    	// description into the edit field.
    	this.timing = timing;
        timerDisplay.setCountdownTiming(timing);
        if (timing.mode == TimerState.RUNNING)
        	setStartedState();
        else
        	setDisplayForStopped();
        timerDisplay.refreshDisplay();        
        descriptionEdit.setText(timing.getDescription());
    }
    
    /**
     * toggle current timing state.
     */
    public final void toggleTimer() {
		// Three-way toggle: RUNNING pauses, STOPPED or NONSET starts or resumes, and COMPLETE
		// resets. Other modes have no effect.
		if (timing.mode == TimerState.RUNNING) { // stop			
			// Freezes the display first, then stops the alarm. Speech on stop follows
			// speechEnabled.
			announceStopped(NewTimerFragment.speechEnabled);
        	stopTimer(true);
		} else if (timing.mode == TimerState.STOPPED ||
				timing.mode == TimerState.NONSET) { // start
			resetButton.setEnabled(false);
			setStartedState();
			// This is computed before mode becomes RUNNING. As a result, only a first start from
			// NONSET with sayStartTime on is announced, and resuming from STOPPED stays silent.
			boolean speakTime = timing.mode == TimerState.NONSET && NewTimerFragment.sayStartTime;
    		timing.mode = TimerState.RUNNING; 
        	// A start time of 0 marks a first start. startTime is then set to the end moment,
        	// which is now plus timerWindow.
        	if (timing.getStartTime() == 0){
        		timing.setStartTime(System.currentTimeMillis()+timing.timerWindow);
        	}
        	else { 
        		// On resume, the time spent stopped is added to pauseTime. For example, stopping
        		// at 10000 and resuming at 14000 adds 4000.
        		timing.setPauseTime(timing.getPauseTime()+(System.currentTimeMillis()-timing.getStopTime()));
        	}
        	timing.setStopTime(System.currentTimeMillis());
        	// Do the announcement
        	if (timing.timerWindow > 30000 && speakTime) { // don't announce times of 30 sec. or less
		    	SpeechEngine su = ((Ultrachron) getContext()).speechManager;  
		    	String name = timing.getDescription();
		    	String words = "";
		    	long hours, minutes, seconds, deciSeconds;
		    	if (NewTimerFragment.speechEnabled) {
		    		// Uses the same /10 split as updateDisplay. For example, setCountdownTime(1,
		    		// 30, 15) gives timerWindow 5415000 and 541500 here, which is 1 hour, 30
		    		// minutes and 15 seconds, spoken as "... 1 hour 30 minutes 15 seconds".
		    		long allSeconds = Math.abs(timing.timerWindow/10);
		    		hours = 0;
		    		minutes = 0;
		    		seconds = 0;
		    		if (allSeconds >= 60*60*100) {
		    			hours = allSeconds/(60*60*100);
		    			allSeconds -= hours * 60*60*100;
		    		}
		    		if (allSeconds >= 60*100) {
		    			minutes = allSeconds / (60*100);
		    			allSeconds -= minutes * 60*100;
		    		}
		    		if (allSeconds >= 100) {
		    			seconds = allSeconds /100;
		    			allSeconds -= seconds * 100;
		    		}
		    		// The remainder gives tenths. For example, 31250 gives 3125, which is 31
		    		// seconds with 25 left, so 2 tenths, spoken as "31.2 seconds".
		    		deciSeconds = allSeconds / 10;
		    		if (name != null)
		    			words = "Starting " + name + " for ";
		    		else 
		    			words = "Starting " + " timer for ";
		       		if (hours != 0)
		    			if (hours == 1)
		    				words = words + hours + " hour ";
		    			else
		    				words = words + hours + " hours ";
		    		if (minutes != 0)
		    			if (minutes == 1)
		    				words = words + minutes + " minute ";
		    			else
		    				words = words + minutes + " minutes ";			    		
		    		// Tenths are spoken only together with a non-zero seconds part. A window of
		    		// 60000 therefore ends after "1 minute ".
		    		if (seconds != 0)
			    		if (deciSeconds != 0) {
				    		words = words + seconds+"."+deciSeconds+" seconds";			    			
			    		}
			    		else
			    			if (seconds == 1)
			    				words = words + seconds + " second";			    				
			    			else
		    					words = words + seconds + " seconds";
		    		 su.tts.setSpeechRate((float) 1.10);
		    	     if (!su.tts.isSpeaking()) {
		    	    	 if (Build.VERSION.SDK_INT >= 21) 
			    	    	 su.tts.speak(words, TextToSpeech.QUEUE_FLUSH, null, "id");
			    	    	else {
			    	    		HashMap<String, String> params = new HashMap<String, String>();
			        	        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "id");
			        	        su.tts.speak(words, TextToSpeech.QUEUE_FLUSH, params);
			    	    	}
		    	     }
		 		}
        	}
	        ((Ultrachron) getContext()).vibrator.vibrate(20);
	        ((Ultrachron) getContext()).getTimerFragment().startTicker();
	        // After starting, a dialog warns when the alarm stream is under 10% of its maximum.
	        // For example, 1 of 15 (about 0.067) shows it, while 2 of 15 (about 0.133) does not.
	        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
	        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
	        int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
	        // The float cast keeps the ratio fractional; integer division would give 0 for any
	        // volume below the maximum.
	        if ((float) curVolume/maxVolume < 0.10) {
	        	Ultrachron mContext = (Ultrachron) getContext();
	    			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
	    			builder.setMessage("Due to the low alarm volume, you may not hear this timer. "+
	    	 				"This can also be adjusted in the timer settings.")
	    	 		.setTitle("Low Alarm Volume");
	    			builder.setPositiveButton("Adjust Volume", new AlarmVolumeUpListener(mContext));
	    			builder.setNegativeButton("Close", new DismissDialogListener(mContext));
	    			AlertDialog dialog = builder.create();
	    			dialog.show();	            
		    } 
        } else if (timing.mode == TimerState.COMPLETE) {
        	// COMPLETE branch: silences the alarm, freezes the display without speech, resets the
        	// state, then disables the reset button and fires its listener.
        	stopTimer(true);
        	announceStopped(false);
            Toast msg = Toast.makeText(getContext(), "Timer Reset", Toast.LENGTH_LONG);
            msg.show();
            timing.reset();
            resetButton.setEnabled(false);
            resetButton.callOnClick();
        }
	}
	
}
