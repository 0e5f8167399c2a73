/*
 * Builds the timer settings in code as a PreferenceScreen with categories for background
 * notifications, audio, alarm behavior, voice control, orientation and force feedback, each value
 * stored under its key in the default shared preferences. onCreate first applies the saved
 * screenOrientation, then builds and sets the screen, sets up the up button, and builds and sets
 * it again. The change listener sits only on the orientation list and applies a new orientation at
 * once. Up navigation starts the class held in UcApplication.mainClass.
 */
package zennevik.stopwatchcore;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.MenuItem;

import zennevik.talkingstopwatch.resources.ArrayResources;
import zennevik.talkingstopwatch.UcApplication;
import zennevik.widgets.VolumePreference;

public class TimerPreferences extends PreferenceActivity implements Preference.OnPreferenceChangeListener
{
	/**
	 * Public and static, so any code can use the same key string the Count Up box is stored under;
	 * changing it before the screen is built changes where that box saves.
	 */
	public static String countUpKey = "stopTimer";
	/**
	 * Default for the Count Up box, read when the screen is built; it only matters while the key
	 * has no stored value.
	 */
	public static boolean countUp = false;
	
	private Paint paint = new Paint();

	@SuppressWarnings("deprecation")
	private  PreferenceScreen buildPreferenceScreen()
	{
		// Each call makes a new, empty root and attaches it before filling it, so the screen shown
		// is replaced on every call.
		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
		setPreferenceScreen(root); 

		PreferenceCategory cat = new PreferenceCategory(this);
		cat.setTitle("Background Notification Settings");
		root.addPreference(cat);

		CheckBoxPreference checkBoxPref = new CheckBoxPreference(this);
		checkBoxPref.setKey("notifications");
		checkBoxPref.setTitle("Background Notification");
		checkBoxPref.setSummaryOn("Timer background notification is enabled. ");
		checkBoxPref.setSummaryOff("Timer background notification is disabled. ");
		// Defaults are set before addPreference because the initial value is applied when a
		// preference joins the screen; they apply only while the key has no stored value.
		checkBoxPref.setDefaultValue(true);
		cat.addPreference(checkBoxPref);
		
		PreferenceCategory catAudio = new PreferenceCategory(this);
		catAudio.setTitle("Audio");
		root.addPreference(catAudio);
		
		VolumePreference volumePref = new VolumePreference(this, AudioManager.STREAM_MUSIC, "Speech volume ");
		volumePref.setSummary("Adjusts the speech volume (will change volume for all media playing on device)");
		volumePref.setDialogMessage("Slide bar to adjust volume");
		volumePref.setDialogTitle("Speech/Media Volume");
		catAudio.addPreference(volumePref);
		
		// Same widget as the speech volume, but given the alarm stream.
		volumePref = new VolumePreference(this, AudioManager.STREAM_ALARM, "Alarm volume ");
		volumePref.setSummary("Adjusts the timer alarm volume");
		volumePref.setDialogMessage("Slide bar to adjust volume");
		volumePref.setDialogTitle("Alarm Volume");
		catAudio.addPreference(volumePref);
		
		checkBoxPref = new CheckBoxPreference(this);
		checkBoxPref.setKey("sayStartTime");
		checkBoxPref.setTitle("Speak time when starting");
		checkBoxPref.setSummary("Announce the total time when a timer is started (must be longer than 30 sec)");
		checkBoxPref.setDefaultValue(true);
		catAudio.addPreference(checkBoxPref);
		
		PreferenceCategory catAlarm = new PreferenceCategory(this);
		catAlarm.setTitle("Alarm Settings");
		root.addPreference(catAlarm);
		
		checkBoxPref = new CheckBoxPreference(this);
		checkBoxPref.setKey("alarmVibrate");
		checkBoxPref.setTitle("Vibrate with Alarm");
		checkBoxPref.setSummaryOn("ON - The phone will vibrate with the alarm.");
		checkBoxPref.setSummaryOff("OFF - The phone will not vibrate.");
		checkBoxPref.setDefaultValue(false);
		catAlarm.addPreference(checkBoxPref);
		
		ListPreference listPreference = new ListPreference(this);
		listPreference.setEntries(ArrayResources.alarmEntries);
		listPreference.setEntryValues(ArrayResources.alarmValues);
		listPreference.setDialogTitle("Alarm Length");
		// This list has no change listener, so a new alarm length is only stored; nothing in this
		// class acts on it.
		listPreference.setKey("alarmLength");
		listPreference.setTitle("Set Alarm Length");
		listPreference.setSummary("Adjust the length of time that an alarm will sound.");
		catAlarm.addPreference(listPreference);

		checkBoxPref = new CheckBoxPreference(this);
		// Keyed by the static countUpKey rather than a literal, with its default taken from
		// countUp at build time.
		checkBoxPref.setKey(countUpKey);
		checkBoxPref.setTitle("Count Up");
		checkBoxPref.setSummary("The timer will continue after reaching zero.");
		checkBoxPref.setDefaultValue(countUp);
		catAlarm.addPreference(checkBoxPref);

		checkBoxPref = new CheckBoxPreference(this);
		checkBoxPref.setKey("silentAlarmPref");
		checkBoxPref.setTitle("Silent Alarm");
		checkBoxPref.setSummaryOn("If the app is not open, a system notification is presented when the timer reaches zero.");
		checkBoxPref.setSummaryOff("The alarm will sound normally.");
		checkBoxPref.setDefaultValue(false);
		catAlarm.addPreference(checkBoxPref);

		PreferenceCategory catVoice = new PreferenceCategory(this); //the category for all the voice control things
		catVoice.setTitle("Voice Control");
		root.addPreference(catVoice);

		checkBoxPref = new CheckBoxPreference(this);
		checkBoxPref.setKey("voiceSetStart");
		checkBoxPref.setTitle("Start Timer on VoiceSet");
		checkBoxPref.setSummaryOn("Start timer_fragment immediatly after setting time with voice.");
		checkBoxPref.setSummaryOff("Timer will not start immediately after setting with voice.");
		checkBoxPref.setDefaultValue(false);
		catVoice.addPreference(checkBoxPref);

		PreferenceCategory catOrientation = new PreferenceCategory(this);
		catOrientation.setTitle("Screen Orientation");
		root.addPreference(catOrientation);

		listPreference = new ListPreference(this);
		listPreference.setEntries(ArrayResources.orientationEntries);
		// Only the stored values "0", "1" and "2" have an effect in onCreate and
		// onPreferenceChange.
		listPreference.setEntryValues(ArrayResources.orientationValues);
		// The only preference with the change listener, so onPreferenceChange treats each newValue
		// as an orientation string.
		listPreference.setOnPreferenceChangeListener(this);
		listPreference.setDialogTitle("Screen Orientation");
		// Same key that onCreate and StopwatchPreferences read from the default shared
		// preferences, so both settings screens share one orientation value.
		listPreference.setKey("screenOrientation");
		listPreference.setTitle("Set Screen Orientation");
		listPreference.setSummary("Choose from automatic, portait, or landscape mode.");
		catOrientation.addPreference(listPreference);

		PreferenceCategory catForceFeedback = new PreferenceCategory(this);
		catForceFeedback.setTitle("Force Feedback");
		root.addPreference(catForceFeedback);

		checkBoxPref = new CheckBoxPreference(this);
		checkBoxPref.setKey("forceFeedback");
		checkBoxPref.setTitle("Force Feedback");
		checkBoxPref.setSummaryOn("Tactile feedback is enabled.");
		checkBoxPref.setSummaryOff("Tactile feedback is disabled.");
		checkBoxPref.setDefaultValue(true);
		catForceFeedback.addPreference(checkBoxPref);

		return root;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		paint.setColor(Color.RED);
		
		//apply the saved screen orientation
		SharedPreferences sp = getPreferenceManager().getSharedPreferences();
		// A missing key yields "0", which selects the sensor; unmatched values leave the
		// orientation as it was.
		String orientation = sp.getString("screenOrientation", "0"); //0 = automatic, 1 = portrait, 2 = landscape
		if (orientation.equals("1")) 
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else if (orientation.equals("2")) 
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    if (orientation.equals("0")) 
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		
		// This first screen is set before the action bar is configured and is then replaced by the
		// second build below.
		setPreferenceScreen(buildPreferenceScreen());
		
		//turn on the up button
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		
		// The second call builds a fresh screen, whose values come from the stored preferences, so
		// it shows the same settings as the first.
		setPreferenceScreen(buildPreferenceScreen());
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		//handle ActionBar up navigation
		switch (item.getItemId())
		{
			case android.R.id.home:
				// Up goes to whatever class UcApplication.mainClass holds.
				Class<?> actualActivity = UcApplication.mainClass;
				
				Intent intent = new Intent(this, actualActivity);
				// Activities above an existing instance of the target, this one included, are
				// finished, so the back stack does not grow.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //go back to the existing up history
				startActivity(intent);
				
				break;
		}
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		//change the orientation when the user clicks the list preferences
		String screenOrientation = (String)newValue;
		// ListPreference passes the chosen entry value as a String; for example, "1" locks
		// portrait before the value is stored.
		if (screenOrientation.equals("1")) 
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else if (screenOrientation.equals("2")) 
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		if (screenOrientation.equals("0")) 
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		
		// Returning true lets the list store the value; false would reject it.
		return true;
	}
}
