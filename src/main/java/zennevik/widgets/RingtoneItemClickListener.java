/*
 * Handles a tap in the ringtone list. It stores the tapped row in the dialog's static
 * selectedIndex and refreshes the adapter so the checkboxes redraw. It then updates the dialog's
 * ringtone and selectedSound. Row 0 means no sound, and row n maps to RingtoneManager entry n-1.
 */
package zennevik.widgets;

import android.media.AudioManager;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

final class RingtoneItemClickListener implements AdapterView.OnItemClickListener {
    final AlarmPickerDialog dialog;

    RingtoneItemClickListener(AlarmPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        AlarmPickerDialog.selectedIndex = position;
        dialog.ringtoneAdapter.notifyDataSetChanged();

        // Any playing preview is stopped before the ringtone field is replaced, so the old sound
        // does not keep playing.
        if (position == 0) {
            if (dialog.ringtone != null) dialog.ringtone.stop();
            dialog.ringtone = null;
            dialog.selectedSound = AlarmPickerDialog.noSoundKey;
        } else {
            if (dialog.ringtone != null) dialog.ringtone.stop();
            dialog.ringtone = dialog.ringtoneManager.getRingtone(position - 1);
            dialog.selectedSound = dialog.ringtoneManager.getRingtoneUri(position - 1).toString();

            // The preview plays on the alarm stream: through AudioAttributes on API 21 and later,
            // and through setStreamType on older versions.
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
}
