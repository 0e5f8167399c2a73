package zennevik.talkingstopwatch;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens the system text to speech settings, where the English voice can be installed.
 */
final class OpenSettingsListener implements DialogInterface.OnClickListener {

	final Ultrachron owner;

	OpenSettingsListener(Ultrachron owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.startActivity(new Intent("com.android.settings.TTS_SETTINGS"));
	}
}
