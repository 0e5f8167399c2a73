/*
 * Handles selection changes in the alarm sound list, writing the chosen ringtone and its URI
 * string onto the shared AlarmPickerDialog. Unlike the tap handler, it leaves the static
 * selectedIndex as it was.
 */
package zennevik.widgets;

import android.media.AudioManager;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

final class AlarmItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final AlarmPickerDialog dialog;

    AlarmItemSelectedListener(AlarmPickerDialog dialog) {
        this.dialog = dialog;
    }

    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Row 0 is "no sound", which clears the sound the same way as the click listener does.
        if (position == 0) {
            if (dialog.ringtone != null)
                dialog.ringtone.stop();
            dialog.ringtone = null;
            dialog.selectedSound = AlarmPickerDialog.noSoundKey;
        } else {
            // Position 3, for example, asks the manager for ringtone 2, because row 0 is the
            // no-sound entry.
            dialog.ringtone = dialog.ringtoneManager.getRingtone(position - 1);
            dialog.selectedSound = dialog.ringtoneManager.getRingtoneUri(position - 1).toString();
            // The null test skips the preview if the manager returned no ringtone, and playback
            // happens only while the preview box is ticked.
            if (dialog.previewCheckBox.isChecked() && dialog.ringtone != null) {
                if (Build.VERSION.SDK_INT >= 21) {
                    dialog.ringtone.setAudioAttributes(dialog.audioAttributes);
                } else {
                    dialog.ringtone.setStreamType(AudioManager.STREAM_ALARM);
                }
                dialog.ringtone.play();
            }
        }
    }

    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
