/*
 * Dialog button handler that asks the platform audio service to show the alarm stream's volume
 * control, so the user can raise the alarm level from the dialog.
 */
package zennevik.talkingstopwatch;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;

public final class AlarmVolumeUpListener implements DialogInterface.OnClickListener {

	/**
	 * Activity used only to obtain the audio system service.
	 */
	final Ultrachron owner;
	
	public AlarmVolumeUpListener(Ultrachron owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// shows the system alarm volume control without changing the level
		AudioManager audioManager = (AudioManager)owner.getSystemService(Context.AUDIO_SERVICE);
		audioManager.adjustStreamVolume(AudioManager.STREAM_ALARM,AudioManager.ADJUST_SAME,AudioManager.FLAG_SHOW_UI);
	}
}
