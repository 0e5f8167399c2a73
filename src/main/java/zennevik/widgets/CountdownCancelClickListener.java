/*
 * Closes the countdown time dialog without reporting a time, clearing the dialog's callback
 * reference before dismissing it.
 */
package zennevik.widgets;

import android.view.View;

final class CountdownCancelClickListener implements View.OnClickListener {
    final CountdownTimePickerDialog dialog;

    CountdownCancelClickListener(CountdownTimePickerDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        dialog.callback = null;
        dialog.dismiss();
    }
}
