/*
 * Runnable that, while the increment or decrement flag stays set, steps the picker by one with
 * wrapping and reposts itself after the picker's speed delay; increment wins if both are set, and
 * it stops once neither is.
 */
package android.widget;

final class NumberPickerRepeater
implements Runnable
{
    final MyNumberPicker numberPicker;

    NumberPickerRepeater( MyNumberPicker numberPicker )
    {
        super();
        this.numberPicker = numberPicker;
    }

    public final void run()
    {
        if( numberPicker.incrementPressed)
        {
            numberPicker.setWrappedValue(numberPicker.value + 1);
            numberPicker.handler.postDelayed(this,
                    numberPicker.speed);
        }
        else if ( numberPicker.decrementPressed )
        {
            numberPicker.setWrappedValue(numberPicker.value - 1);
            numberPicker.handler.postDelayed(this,
                    numberPicker.speed);
        }
    }
}
