package android.widget;

/**
 * Stores the hour first, so validate() sees the new value.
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
        picker.validate();
    }
}
