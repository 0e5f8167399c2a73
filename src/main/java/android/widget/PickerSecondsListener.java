package android.widget;

/**
 * Stores the second first, so validate() sees the new value.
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
        picker.validate();
    }
}
