/*
 * Shows the settings screen from the preference XML resource and keeps the two notification
 * checkboxes opposite each other. After either one is clicked, the other is set to the inverse of
 * the clicked box's state, so exactly one ends up checked. Clicks on any other preference go
 * straight to the default handling.
 */
package zennevik.talkingstopwatchlite;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

public class EditPreferences extends PreferenceActivity {
	
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    addPreferencesFromResource(R.xml.preference);
}

@Override
public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference)
{
	// Both keys must exist in the XML as checkbox preferences, or the lookups and casts below
	// fail.
	if (preference.getKey().equals("statusBarNotification")) {
		CheckBoxPreference statusbar = (CheckBoxPreference)preference;
		CheckBoxPreference ultrachron = (CheckBoxPreference) preferenceScreen.findPreference("ultrachronNotification");
		
		if (statusbar.isChecked() == true)
		{
			ultrachron.setChecked(false);
		}
		else
		{
			ultrachron.setChecked(true);
		}
	}
	else if (preference.getKey().equals("ultrachronNotification")) {
		CheckBoxPreference ultrachron = (CheckBoxPreference)preference;
		CheckBoxPreference statusbar = (CheckBoxPreference) preferenceScreen.findPreference("statusBarNotification");
		
		if (ultrachron.isChecked() == true)
		{
			statusbar.setChecked(false);
		}
		else
		{
			statusbar.setChecked(true);
		}
	}
	return super.onPreferenceTreeClick(preferenceScreen, preference);
}

}
