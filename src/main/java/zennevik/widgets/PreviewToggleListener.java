/*
 * Unchecking the preview checkbox stops any ringtone the dialog is playing. Checking it starts
 * nothing here.
 */
package zennevik.widgets;

import android.widget.CompoundButton;

final class PreviewToggleListener implements CompoundButton.OnCheckedChangeListener {
    final AlarmPickerDialog dialog;

    PreviewToggleListener(AlarmPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (!checked && dialog.ringtone != null) {
            dialog.ringtone.stop();
        }
    }
}
