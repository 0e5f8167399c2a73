/*
 * Builds the stopwatch settings in code as one PreferenceScreen with categories for volume,
 * precision, hardware buttons, lap options, orientation and force feedback. Checked states and the
 * list choice are stored under their keys in the default shared preferences. Only
 * screenOrientation is read back here: onCreate applies the saved value before building the
 * screen, and onPreferenceChange applies a new choice at once. The action bar's up button starts
 * the activity held in UcApplication.mainClass.
 */
package zennevik.stopwatchcore;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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

/**
 * Display stopwatch options
 */
public class StopwatchPreferences extends PreferenceActivity implements Preference.OnPreferenceChangeListener
{
	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		//apply the saved screen orientation
		SharedPreferences sp = getPreferenceManager().getSharedPreferences();
		// A missing key yields "0", so a first run follows the sensor; a value other than "0", "1"
		// or "2" matches no branch and leaves the orientation unchanged.
		String orientation = sp.getString("screenOrientation", "0"); //0 = automatic, 1 = portrait, 2 = landscape
		if (orientation.equals("1")) 
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else if (orientation.equals("2")) 
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    // A plain if rather than else-if, but the three strings differ, so at most one branch
	    // runs.
	    if (orientation.equals("0")) 
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		
		//turn on the up button
		ActionBar actionBar = getActionBar();
		// A tap on the up arrow arrives in onOptionsItemSelected as android.R.id.home.
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);

		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
		// The empty root is attached first and filled in place below, so the final
		// setPreferenceScreen hands over the same object.
		setPreferenceScreen(root); 

		PreferenceCategory cat = new PreferenceCategory(this);
		cat.setTitle("Volume");
		root.addPreference(cat);
		
		VolumePreference volumePref = new VolumePreference(this, AudioManager.STREAM_MUSIC, "Speech volume ");
		volumePref.setSummary("Adjusts the speech volume (will change volume for all media playing on device)");
		volumePref.setDialogMessage("Slide bar to adjust volume");
		volumePref.setDialogTitle("Speech/Media Volume");
		cat.addPreference(volumePref);
		
		PreferenceCategory catPrecision = new PreferenceCategory(this);
		catPrecision.setTitle("Precision");
		catPrecision.setSummary("Display tenths or hundrenths of a second.");
		root.addPreference(catPrecision);

		CheckBoxPreference checkBoxPref = new CheckBoxPreference(this);
		checkBoxPref.setKey("hundrenths");
		checkBoxPref.setTitle("Show hundrenths");
		checkBoxPref.setSummaryOn("Stopwatch will display hundrenths of a second.");
		checkBoxPref.setSummaryOff("Stopwatch will display tenths of a second.");
		// The default must be set before addPreference, since the initial value is applied when
		// the preference joins the screen; it is used only while the key has no stored value.
		checkBoxPref.setDefaultValue(true);
		catPrecision.addPreference(checkBoxPref);

		PreferenceCategory catHardwareButtons = new PreferenceCategory(this);
		catHardwareButtons.setTitle("Hardware Buttons");
		catHardwareButtons.setSummary("Use the volume toggle to control the stopwatch.");
		root.addPreference(catHardwareButtons);

		checkBoxPref = new CheckBoxPreference(this);
		// Each key names the stored value; renaming one leaves values saved under the old key
		// unread by this screen.
		checkBoxPref.setKey("startStop");
		checkBoxPref.setTitle("Vol Up = Start/Stop");
		checkBoxPref.setSummaryOn("Pressing volume up will start/stop the stopwatch.");
		checkBoxPref.setSummaryOff("");
		checkBoxPref.setDefaultValue(true);
		catHardwareButtons.addPreference(checkBoxPref);

		checkBoxPref = new CheckBoxPreference(this);
		checkBoxPref.setKey("lapReset");
		checkBoxPref.setTitle("Vol Down = Reset/Lap");
		checkBoxPref.setSummaryOn("Pressing volume down will reset/lap the stopwatch.");
		checkBoxPref.setSummaryOff("");
		checkBoxPref.setDefaultValue(true);
		catHardwareButtons.addPreference(checkBoxPref);


		//-----------------------------------------------------------------------------------
		PreferenceCategory laptimeOptions = new PreferenceCategory(this);
		laptimeOptions.setTitle("Stopwatch Laptime Options");
		root.addPreference(laptimeOptions);

		//the ordering of new/old laps - default to new first
		checkBoxPref = new CheckBoxPreference(this);
		checkBoxPref.setKey("lapOrder");
		checkBoxPref.setTitle("Newest Laps First");
		checkBoxPref.setSummaryOn("New laps will be added to the top of the list.");
		checkBoxPref.setSummaryOff("New laps will be added to the bottom of the list.");
		checkBoxPref.setDefaultValue(true);
		laptimeOptions.addPreference(checkBoxPref);
		
		//whether a new lap will be added when the stopwatch is stopped  - default to on (true)
		checkBoxPref = new CheckBoxPreference(this);
		checkBoxPref.setKey("addLapWithStop");
		checkBoxPref.setTitle("Add lap on stop");
		checkBoxPref.setSummaryOn("A new lap will be added when the timing is stopped.");
		checkBoxPref.setSummaryOff("A new lap will not be added when the timing is stopped.");
		checkBoxPref.setDefaultValue(true);
		laptimeOptions.addPreference(checkBoxPref);

		
		//use List preference. This allows enumerated values
		PreferenceCategory catOrientation = new PreferenceCategory(this);
		catOrientation.setTitle("Screen Orrientation");
		root.addPreference(catOrientation);
		
		ListPreference listPreference = new ListPreference(this);
		listPreference.setEntries(ArrayResources.orientationEntries);
		// Only the stored values "0", "1" and "2" change anything in onCreate and
		// onPreferenceChange; any other value is saved but has no effect.
		listPreference.setEntryValues(ArrayResources.orientationValues);
		// This is the only preference given the change listener, so onPreferenceChange can treat
		// every newValue as an orientation string.
		listPreference.setOnPreferenceChangeListener(this);
		listPreference.setDialogTitle("Screen Orientation");
		// The same key onCreate reads, so a saved choice is applied again each time this activity
		// is created.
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

		setPreferenceScreen(root);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		//handle ActionBar up navigation
		switch (item.getItemId())
		{
			case android.R.id.home:
				// Up goes to whatever class UcApplication.mainClass holds, not to a fixed
				// activity.
				Class<?> actualActivity = UcApplication.mainClass;
				
				Intent intent = new Intent(this, actualActivity);
				// If that activity is already in the task, every activity above it, this one
				// included, is finished, so repeated up taps do not grow the back stack.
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
		// ListPreference passes the chosen entry value as a String; the orientation is applied
		// before the value is stored, so choosing "2" locks landscape at once.
		if (screenOrientation.equals("1")) 
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else if (screenOrientation.equals("2")) 
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		if (screenOrientation.equals("0")) 
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		
      // Returning true lets the list store the new value; false would reject the change.
      return true;
	}
}
