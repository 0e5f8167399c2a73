/*
 * Reports the picked countdown to the dialog's callback and then closes the dialog.
 */
package zennevik.widgets;

import android.view.View;
import android.widget.CountdownTimePicker;

final class CountdownOkClickListener implements View.OnClickListener {
    final CountdownTimePickerDialog dialog;

    CountdownOkClickListener(CountdownTimePickerDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        CountdownTimePicker picker = dialog.timePicker;
        // Validation runs on all three pickers before their hour, minute and second values are
        // read below.
        picker.hourPicker.validateInput();
        picker.minutePicker.validateInput();
        picker.secondPicker.validateInput();
        // The callback must be non-null here, because it is cleared only after this call.
        dialog.callback.setCountdownTime(picker.hour, picker.minute, picker.second);
        dialog.callback = null;
        dialog.dismiss();
    }
}
