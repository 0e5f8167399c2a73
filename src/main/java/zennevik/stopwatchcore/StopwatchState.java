/*
 * Holds one countdown timer: its start, stop and pause times, its mode, its display fields, its
 * alarm ringtone and its schedule of spoken announcements. updateTime() is called with the current
 * time; it recomputes elapsedTime, fills the display strings, and returns the interval that is due
 * to be spoken, or -33 for none. elapsedTime is negative before the end and positive once the end
 * is passed. reset() clears the schedule so that the next running tick rebuilds it.
 */
package zennevik.stopwatchcore;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.os.Build;
import android.util.Log;

import zennevik.talkingstopwatch.NewTimerFragment;

public final class StopwatchState {

	public String label;

	public int counter;

	protected long startTime;
	protected long stopTime;
	protected long pauseTime;

	public long elapsedTime;
	public String hours;
	public String minutes;
	public String seconds;
	public String tenths;
	protected long currentTime;
	protected String formattedTime;
	public int mode = TimerState.RESET;

	// milliseconds by which speech is triggered ahead of an interval
	long speechLeadTime = 500;

	/**
	 * Countdown length in ms, shown on the display while the timer is reset; 600000 ms is ten
	 * minutes.
	 */
	public long timerWindow = 600000;
	public boolean finished = false;

	public Ringtone ringtone = null;
	public String description;
	public boolean ringing = false;
	public boolean alarmSounded = false;
	public boolean spoken = false;
	public boolean clearDescriptionOnReset = false;
	public long lastSpeechTime = -33;

	protected int speechIndex = 0;
	/**
	 * A value of -33 means there is no target yet, so the next running tick computes one instead
	 * of announcing.
	 */
	protected long nextSpeechTime = -33;
	public long lastAnnounced = -33;

	String logTag = "TalkingStopWatch";

	/**
	 * Announcement points in ms relative to the end, in ascending order: negative before the end,
	 * positive after it, and none at zero. computeNextSpeechTime depends on this ascending order.
	 */
	protected long[] speechIntervals = { -6 * 60 * 60 * 1000 /* -6 hrs */,
			-5 * 60 * 60 * 1000 /* -5 hrs */, -4 * 60 * 60 * 1000, -3 * 60 * 60 * 1000,
			-2 * 60 * 60 * 1000, -1 * 60 * 60 * 1000, -45 * 60 * 1000, -30 * 60 * 1000, -15 * 60 * 1000,
			-10 * 60 * 1000, -5 * 60 * 1000, -4 * 60 * 1000, -3 * 60 * 1000, -2 * 60 * 1000, -1 * 60 * 1000,
			-45 * 1000, -30 * 1000, -15 * 1000, -10000, -5000, -4000, -3000, -2000, -1000, 5000, 10000, 15000,
			30 * 1000, 45 * 1000, 1 * 60 * 1000, 2 * 60 * 1000, 3 * 60 * 1000, 4 * 60 * 1000, 5 * 60 * 1000,
			10 * 60 * 1000, 15 * 60 * 1000, 30 * 60 * 1000, 45 * 60 * 1000, 1 * 60 * 60 * 1000,
			2 * 60 * 60 * 1000, 3 * 60 * 60 * 1000, 4 * 60 * 60 * 1000, 5 * 60 * 60 * 1000,
			6 * 60 * 60 * 1000 };

	protected int thresholdIndex = 0;
	private AudioAttributes audioAttributes;

	public StopwatchState() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM)
					.setLegacyStreamType(AudioManager.STREAM_ALARM).build();
		}
	}

	/**
	 * Advances speechIndex past every entry below elapsedTime + speechLeadTime and returns the
	 * first entry at or above it, so each call resumes where the last one stopped. For example, an
	 * elapsedTime of -62000 gives -61500, which passes -120000 and stops at -60000. If no entry
	 * lies beyond, the method returns -33.
	 */
	private long computeNextSpeechTime() {

		long result;
		boolean errored = false;

		result = -33;

		try {
			while ((elapsedTime + speechLeadTime) > this.speechIntervals[this.speechIndex]) {

				this.speechIndex++;
				if (speechIndex > speechIntervals.length) {
					errored = true;
					break;
				}
			}

			if (!errored) {
				result = speechIntervals[speechIndex];
			}
		} catch (Exception e) {
			Log.e(logTag, "Exception while getting nextSpeechTime");
			e.printStackTrace();
		}
		return result;

	}

	public long updateTime(long currentTime) {

		long result = -33;

		this.currentTime = currentTime;

		if (this.mode == TimerState.RESET) {
			String[] times = TimeFormatter.splitTenths(Math.abs(this.timerWindow) / 10L);
			this.hours = times[0];
			this.minutes = times[1];
			this.seconds = times[2];
			this.tenths = times[3];
			this.formattedTime = times[0] + ":" + times[1] + ":" + times[2] + ":" + times[3];
			this.finished = false;
		} else if (this.mode == TimerState.FINISHED || this.mode == TimerState.PAUSED || this.mode == TimerState.STOPPED) {

			// Frozen modes measure up to stopTime instead of the current time, so the display
			// stops moving.
			elapsedTime = stopTime - startTime - pauseTime;
			if (elapsedTime > 0) {
				finished = true;
			}

			// Unless countUp is set, the display holds at zero once the end is passed.
			if (finished == true && NewTimerFragment.countUp == false) {
				hours = "00";
				minutes = "00";
				seconds = "00";
				tenths = "0";
				formattedTime = "00:00:00:0";
			} else {
				String[] times = TimeFormatter.splitTenths(Math.abs(elapsedTime) / 10L);
				this.hours = times[0];
				this.minutes = times[1];
				this.seconds = times[2];
				this.tenths = times[3];
				this.formattedTime = times[0] + ":" + times[1] + ":" + times[2] + ":" + times[3];
			}
		} else if (this.mode == TimerState.RUNNING) {
			// pauseTime is subtracted as the total paused time, so time spent paused does not
			// count.
			elapsedTime = currentTime - startTime - pauseTime;

			if (nextSpeechTime != -33) {

				// Once the target has been crossed it is announced, unless it was crossed by 10000 ms
				// or more; either way the next target is taken.
				if (elapsedTime + speechLeadTime > nextSpeechTime) {
					if (elapsedTime + speechLeadTime - nextSpeechTime < 10000) {
						// For example, with a target of -60000 and an elapsedTime of -60400, the
						// sum -59900 passes the target by 100 ms, so -60000 is returned and the
						// next target becomes -45000.
						result = nextSpeechTime;
					}
					nextSpeechTime = computeNextSpeechTime();
				}
			} else {
				/*
				 * is here only on first update after speech init. This allows
				 * computation of next time to start after speech init.
				 */
				nextSpeechTime = computeNextSpeechTime();

			}

			if (elapsedTime > 0) {
				finished = true;
			}

			if (finished == true && NewTimerFragment.countUp == false) {

				hours = "00";
				minutes = "00";
				seconds = "00";
				tenths = "0";
				formattedTime = "00:00:00:0";
			} else {
				// The display shows the absolute value of elapsedTime, so the time left before the
				// end and the overrun after it both appear as positive values.
				String[] times = TimeFormatter.splitTenths(Math.abs(elapsedTime) / 10L);
				this.hours = times[0];
				this.minutes = times[1];
				this.seconds = times[2];
				this.tenths = times[3];
				this.formattedTime = times[0] + ":" + times[1] + ":" + times[2] + ":" + times[3];
			}
		}
		return result;
	}

	/**
	 * Strips the 18-character prefix "Default ringtone (" and the last character, so "Default
	 * ringtone (Chime)" becomes "Chime"; returns "" when no ringtone is set.
	 */
	public String getRingtoneTitle(Context context) {
		String result = "";
		if (ringtone != null) {
			result = ringtone.getTitle(context);
			if (result.startsWith("Default ringtone (")) {
				result = result.substring(18, result.length() - 1);
			}
		}
		return result;
	}

	/**
	 * The ringtone, label and timerWindow are kept; speechIndex 0 and nextSpeechTime -33 make the
	 * next running tick rebuild the schedule from the first interval.
	 */
	public void reset() {
		mode = TimerState.RESET;
		if (clearDescriptionOnReset) {
			description = null;
		}
		startTime = 0;
		stopTime = 0;
		pauseTime = 0;
		elapsedTime = 0;
		finished = false;
		alarmSounded = false;
		spoken = false;
		ringing = false;
		speechIndex = 0;
		nextSpeechTime = -33;
	}

	/**
	 * The ringtone must be set first. Audio is routed to the alarm stream before playing, and a
	 * ringtone that is already playing is left alone rather than restarted.
	 */
	public void playRingtone() {
		// if ringtone is not playing
		if (!ringtone.isPlaying()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				ringtone.setAudioAttributes(audioAttributes);
			} else {
				ringtone.setStreamType(AudioManager.STREAM_ALARM);
			}
			ringtone.play();
		}
	}

	/**
	 * Inside the active window, this marks the alarm as sounded, so isCountdownActive() stays
	 * false until reset().
	 */
	public void stopRingtone() {
		if (ringtone != null) {
			ringtone.stop();
		}
		if (isCountdownActive()) {
			alarmSounded = true;
		}
	}

	/**
	 * True from zero up to alarmLength past the end, until the alarm is stopped.
	 */
	public boolean isCountdownActive() {
		return elapsedTime > 0 && elapsedTime < NewTimerFragment.alarmLength && !alarmSounded;
	}

	public String getDescription() {
		// Stores "" in place of null, so callers never receive null.
		if(description==null) {
			description = "";
		}
		return description;
	}

	public void setStartTime(long start) {
		startTime = start;
	}

	public void setStopTime(long stop) {
		stopTime = stop;
	}

	public void setPauseTime(long pause) {
		pauseTime = pause;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getStopTime() {
		return stopTime;
	}

	public long getPauseTime() {
		return pauseTime;
	}

	public void setFormattedTime(String fTime) {
		formattedTime = fTime;
	}

}
