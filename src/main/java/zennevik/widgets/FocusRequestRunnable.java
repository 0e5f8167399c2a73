/*
 * Calls focusableViewAvailable on the dialog's list view, passing the list itself, so it can take
 * focus.
 */
package zennevik.widgets;

final class FocusRequestRunnable implements Runnable {
    final AlarmPickerDialog dialog;

    FocusRequestRunnable(AlarmPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        dialog.listView.focusableViewAvailable(dialog.listView);
    }
}
