/*
 * Confirms the picker's choice. It stops the preview, and when the choice is "no sound" or a
 * loaded ringtone, it stores it as NewTimerFragment.defaultAlarmUri and reports it to the
 * listener. It then dismisses the dialog either way.
 */
package zennevik.widgets;

import android.view.View;

import zennevik.talkingstopwatch.NewTimerFragment;

final class SelectButtonListener implements View.OnClickListener {
    final AlarmPickerDialog dialog;

    SelectButtonListener(AlarmPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (dialog.ringtone != null) dialog.ringtone.stop();
        
        if (dialog.selectedSound.equals(AlarmPickerDialog.noSoundKey) || dialog.ringtone != null) {
        	NewTimerFragment.defaultAlarmUri = dialog.selectedSound;
            dialog.listener.onRingtoneSelected(dialog.ringtone, dialog.selectedSound);
        }

        dialog.listener = null;
        dialog.dismiss();
    }
}
