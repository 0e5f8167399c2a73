/*
 * Value listener that writes each reported value into the picker's hour field, with no range
 * check.
 */
package android.widget;

/**
 * Stores the hour the picker reports.
 */
final class PickerHoursListener
implements ValueChangeListener
{
    final CountdownTimePicker picker;

    PickerHoursListener( CountdownTimePicker picker )
    {
        this.picker = picker;
    }
    public void onValueChanged( int newValue )
    {
        picker.hour = newValue;
    }
}
