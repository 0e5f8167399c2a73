/*
 * Key listener for the picker that accepts only the picker's digit characters and drops any edit
 * whose resulting text is empty or parses above maxValue.
 */
package android.widget;

import android.text.InputType;
import android.text.Spanned;
import android.text.method.NumberKeyListener;

final class NumberPickerKeyListener
extends NumberKeyListener
{
    final MyNumberPicker numberPicker;

    NumberPickerKeyListener( MyNumberPicker numberPicker )
    {
        super();
        this.numberPicker = numberPicker;
    }

    protected final char[] getAcceptedChars()
    {
        return MyNumberPicker.digits;
    }

    public final CharSequence filter(CharSequence source, int start, int end,
                                     Spanned dest, int dstart, int dend)
    {
        // A null result from the superclass means the source is accepted unchanged, so the raw
        // slice is used to build the new text.
        CharSequence filtered = super.filter(source, start, end, dest, dstart, dend);
        if( filtered == null )
        {
            filtered = source.subSequence(start, end);
        }
        String result = "" + dest.subSequence(0, dstart) + filtered +
				dest.subSequence(dend, dest.length());
        // Example with maxValue 59: field "5" plus typed "9" gives "59" and is kept, while field
        // "6" plus typed "0" gives "60" and returns an empty replacement.
        if( "".equals(result) ||
                numberPicker.parseValue(result) > numberPicker.maxValue)
        {
            return "";
        }
        else
        {
            return filtered;
        }
    }

    public final int getInputType()
    {
        return InputType.TYPE_CLASS_NUMBER;
    }

}
