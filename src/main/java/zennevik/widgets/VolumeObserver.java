/*
 * Keeps a VolumePreference's seek bar in line with the system volume: on each content change, it
 * reads the current volume of the preference's stream from AudioManager and sets it as the
 * progress.
 */
package zennevik.widgets;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

final class VolumeObserver extends ContentObserver {
    final VolumePreference preference;

    VolumeObserver(VolumePreference preference, Handler handler) {
        super(handler);
        this.preference = preference;
    }

    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        AudioManager audioManager = (AudioManager) preference.getContext().getSystemService(Context.AUDIO_SERVICE);
        // The seek bar may be absent, and then the change is ignored.
        if (preference.seekBar != null)
            preference.seekBar.setProgress(audioManager.getStreamVolume(preference.streamType));
    }
}
