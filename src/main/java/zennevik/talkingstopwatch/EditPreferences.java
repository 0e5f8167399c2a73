/*
 * Shows the preference screen built from the preference XML and keeps the two notification
 * checkboxes opposite each other. A click on either box sets the other to the inverse of its
 * state, and the click then goes on to the default handling.
 */
package zennevik.talkingstopwatch;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

public class EditPreferences extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference);
	}
	
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen root, Preference preference) {
		CheckBoxPreference cbPref;
		CheckBoxPreference otherCBPref;
		
		String key = preference.getKey();
		
		if (key.equals("statusBarNotification")) {
			cbPref = (CheckBoxPreference) preference;
			otherCBPref = (CheckBoxPreference) root.findPreference("ultrachronNotification");
			// The clicked box already holds its new state here. Checking status bar notification
			// therefore unchecks the other box, and unchecking it checks the other box.
			if (cbPref.isChecked()) {
				otherCBPref.setChecked(false);
			} else {
				otherCBPref.setChecked(true);
			}
		}
		
		else if (key.equals("ultrachronNotification")) {
			cbPref = (CheckBoxPreference) preference;
			otherCBPref = (CheckBoxPreference) root.findPreference("statusBarNotification");
			if (cbPref.isChecked()) {
				otherCBPref.setChecked(false);
			} else {
				otherCBPref.setChecked(true);
			}	
		}
		
		return super.onPreferenceTreeClick(root, preference);
	}
}
