/*
 * Value listener that writes each reported value into the picker's second field, with no range
 * check.
 */
package android.widget;

/**
 * Stores the second the picker reports.
 */
final class PickerSecondsListener
implements ValueChangeListener
{
    final CountdownTimePicker picker;

    PickerSecondsListener( CountdownTimePicker picker )
    {
        this.picker = picker;
    }
    public void onValueChanged( int newValue )
    {
        picker.second = newValue;
    }
}
