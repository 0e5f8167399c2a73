/*
 * Value listener that writes each reported value into the picker's minute field, with no range
 * check.
 */
package android.widget;

/**
 * Stores the minute the picker reports.
 */
final class PickerMinutesListener
implements ValueChangeListener
{
    final CountdownTimePicker picker;

    PickerMinutesListener( CountdownTimePicker picker )
    {
        this.picker = picker;
    }
    public void onValueChanged( int newValue )
    {
        picker.minute = newValue;
    }
}
