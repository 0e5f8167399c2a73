/*
 * Handles the alarm picker's cancel button by stopping any preview ringtone, dropping the dialog's
 * listener and dismissing it without reporting a choice.
 */
package zennevik.widgets;

import android.view.View;

final class CancelButtonListener implements View.OnClickListener {
    final AlarmPickerDialog dialog;

    CancelButtonListener(AlarmPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (dialog.ringtone != null) dialog.ringtone.stop();

        dialog.listener = null;
        dialog.dismiss();
    }
}
