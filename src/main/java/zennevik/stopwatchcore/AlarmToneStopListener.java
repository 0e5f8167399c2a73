/*
 * Switch listener that stops the SetAlarmFragment's ringtone, if one is set, when its button is
 * turned off; turning it on does nothing.
 */
package zennevik.stopwatchcore;

import android.widget.CompoundButton;

final class AlarmToneStopListener implements CompoundButton.OnCheckedChangeListener {

	final SetAlarmFragment fragment;

	AlarmToneStopListener(SetAlarmFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked == false) {
			if(fragment.ringtone != null) {
				fragment.ringtone.stop();
			}
		}
	}
}
