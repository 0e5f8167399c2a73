/*
 * Receives a chosen Ringtone together with its URI as a string.
 */
package zennevik.widgets;

import android.media.Ringtone;

public interface RingtoneSelectionListener {
    void onRingtoneSelected(Ringtone ringtone, String uri);
}
