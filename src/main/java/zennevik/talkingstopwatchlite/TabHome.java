/*
 * Hosts the stopwatch and countdown timer screens as two tabs tagged "one" and "two". It applies
 * the orientation setting and shows notes to new or upgraded users. The static showTimer flag is
 * set from the "timer" intent extra in onCreate or from the saved tab tag in onStart. onResume
 * consumes the flag by switching to "two", which works because onCreate, onStart and onResume run
 * in that order. onStop saves appVersion and tabHost.b() to the default preferences for the next
 * onStart. instance is cleared in onPause and restored in onResume.
 */
package zennevik.talkingstopwatchlite;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.BottomTabActivity;
import android.widget.MyTabHost;

import zennevik.stopwatchcore.InfoDialog;

public class TabHome extends BottomTabActivity {
MyTabHost tabHost;
public static String orientation;
private static String appVersion = "1.9.1";
static boolean showTimer = false;
public static TabHome instance = null;
public static TabHome createdInstance = null;
String logTag = "TabHome";

protected final void selectTimerTab() {
	// setCurrentTabByTag is skipped when b() already equals "two".
	if (!tabHost.b().equals("two")) {
		tabHost.setCurrentTabByTag("two");
	}
}
		
@Override
public void onCreate(Bundle savedInstanceState) {
	Log.d(logTag, "Entering onCreate()");
	TabHome.instance = this;
	TabHome.createdInstance = this;
	super.onCreate(savedInstanceState);

	Intent intent = getIntent();
	
	super.a();
	
	tabHost = a;

	tabHost.a(tabHost.a("one").a("Stopwatch", getResources().getDrawable(R.drawable.stopwatch_icon)).a(new Intent(this, TalkingStopwatch.class)));
	tabHost.a(tabHost.a("two").a("Timer", getResources().getDrawable(R.drawable.timer_icon)).a(new Intent(this, CountdownTimer.class)));
	
	showTimer = intent.getBooleanExtra("timer", false);
	
	Log.d(logTag, "Show Timer: " + showTimer);
	
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	// Defaults to "0" when unset. "1" locks portrait, "2" locks landscape and "0" follows the
	// sensor; any other value leaves the orientation untouched.
	orientation = prefs.getString("screenOrientation", "0");
	
	String value = orientation;
	
	System.out.println("**************Value: " + value);
	
	if (value.equals("1"))
	{
	    setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	else if (value.equals("2")) 
	{
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	if (value.equals("0"))
	{
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}		
}

@Override
protected Dialog onCreateDialog(int id) {
	InfoDialog infoDialog = null;
	
	// Id 4 shows the upgrade notes and 5 the new-user notes; any other id returns null.
	switch(id) {
	case 4: 
    	infoDialog = new InfoDialog(this, "Welcome to Ultrachron", R.raw.upgradenotes);
	    break;
	    
	case 5: 
    	infoDialog = new InfoDialog(this, "Welcome to Ultrachron", R.raw.newuser);
	    break;
	}

	return infoDialog;
}

@Override
protected void onPause() {
	Log.d(logTag, "Entering onPause()");
	super.onPause();
	TabHome.instance = null;
}

@Override
protected void onResume() {
	Log.d(logTag, "Entering onResume()");
	super.onResume();
	TabHome.instance = this;
	
	String currentTab = tabHost.b();
	Log.d(logTag, "Current Tab: " + currentTab);
	Log.d(logTag, "showTimer: " + showTimer);
	
	// Clearing the flag keeps later resumes from forcing the timer tab again.
	if (showTimer && !currentTab.equals("two")) {
		Log.d(logTag, "Setting current tab in onResume()");
		tabHost.setCurrentTabByTag("two");
		showTimer = false;
	}
}

@Override
protected void onStart() {
	Log.d(logTag, "Entering onStart()");
	super.onStart();
	
	Log.d(logTag, "Entering loadPreferences()");
	 
	SharedPreferences myPreferences = PreferenceManager.getDefaultSharedPreferences(this);

	SharedPreferences oldPreferences = getSharedPreferences("TalkingStopWatchFile", 0);
	
	String tabTag = myPreferences.getString("tabtag", "one");
	Log.d(logTag, "tabTag: " + tabTag);
	
	if (tabTag.equals("two")) {
		showTimer = true;
	}
	
	// With no stored version, the user sees new-user dialog 5 if the older preference file also
	// lacks ledColor, and dialog 4 otherwise. A stored version different from appVersion also
	// shows dialog 4. Because onStop then saves appVersion, the notes appear only once per change.
	if (!myPreferences.contains("version")) {
		if (!oldPreferences.contains("ledColor")) {
			showDialog(5);
		}
		else {
			showDialog(4);			
		}
	}
	else {
		String oldVersion = myPreferences.getString("version", "");
		
		if (!oldVersion.equals(appVersion)) {
			showDialog(4);			
		}
	}
}

@Override
protected void onStop() {
	Log.d(logTag, "Entering onStop()");

	super.onStop();
	
	Log.d(logTag, "Entering savePreferences()");

	SharedPreferences myPreferences = PreferenceManager.getDefaultSharedPreferences(this);
	
	SharedPreferences.Editor editorDefault = myPreferences.edit();
	
	editorDefault.putString("version", appVersion);

	editorDefault.putString("tabtag", tabHost.b());

	editorDefault.commit();	
}

}
