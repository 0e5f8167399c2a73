package android.widget;

/**
 * Stores the minute first, so validate() sees the new value.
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
        picker.validate();
    }
}
