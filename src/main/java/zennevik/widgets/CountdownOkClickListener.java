package zennevik.widgets;

import android.view.View;
import android.widget.CountdownTimePicker;

final class CountdownOkClickListener implements View.OnClickListener {
    final CountdownTimePickerDialog dialog;

    CountdownOkClickListener(CountdownTimePickerDialog countdowntimepickerdialog) {
        dialog = countdowntimepickerdialog;
    }

    /**
     * Passes the picked time to the callback, then drops the callback and closes.
     */
    public final void onClick(View view) {
        CountdownTimePicker picker = dialog.timePicker;
        picker.d_2.a();
        picker.e_2.a();
        picker.f.a();
        // callback is used without a null check, so it must be set before OK is pressed.
        dialog.callback.setCountdownTime(Integer.valueOf(dialog.timePicker.a), Integer.valueOf(dialog.timePicker.b), dialog.timePicker.c);
        dialog.callback = null;
        dialog.a(false);
    }
}
