package zennevik.widgets;

import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

/**
 * Keeps the preference's seek bar in step with the system volume for its stream whenever the
 * observed content changes.
 */
final class VolumeObserver extends ContentObserver {
    final VolumePreference preference;

    VolumeObserver(VolumePreference volumepreference, Handler handler) {
        super(handler);
        preference = volumepreference;
    }

    public final void onChange(boolean flag) {
        super.onChange(flag);
        AudioManager audiomanager = (AudioManager) preference.getContext().getSystemService("audio");
        // Changes that arrive while seekBar is null are ignored.
        if (preference.seekBar != null)
            preference.seekBar.setProgress(audiomanager.getStreamVolume(preference.streamType));
    }
}
