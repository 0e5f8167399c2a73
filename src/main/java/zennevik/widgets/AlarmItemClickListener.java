/*
 * Reacts to a tap on a row of the alarm sound list by stopping any playing preview and recording
 * the choice on the shared AlarmPickerDialog. Row 0 means no sound. Any other row maps to the
 * ringtone one index lower, which becomes the dialog's current ringtone and plays at once when the
 * preview box is ticked.
 */
package zennevik.widgets;

import android.media.AudioManager;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

final class AlarmItemClickListener implements AdapterView.OnItemClickListener {
    final AlarmPickerDialog dialog;

    AlarmItemClickListener(AlarmPickerDialog dialog) {
        this.dialog = dialog;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Stored in a static field, so the chosen row is shared by every dialog instance.
        AlarmPickerDialog.selectedIndex = position;
        if (position == 0) {
            if (dialog.ringtone != null)
                dialog.ringtone.stop();
            dialog.ringtone = null;
            dialog.selectedSound = AlarmPickerDialog.noSoundKey;
        } else {
            if (dialog.ringtone != null)
                dialog.ringtone.stop();
            // list position 0 is the "no sound" entry, so ringtones are shifted by one
            dialog.ringtone = dialog.ringtoneManager.getRingtone(position - 1);
            dialog.selectedSound = dialog.ringtoneManager.getRingtoneUri(position - 1).toString();
            if (dialog.previewCheckBox.isChecked()) {
                if (Build.VERSION.SDK_INT >= 21)
                    dialog.ringtone.setAudioAttributes(dialog.audioAttributes);
                else
                    dialog.ringtone.setStreamType(AudioManager.STREAM_ALARM);
                dialog.ringtone.play();
            }
        }
    }
}
