/*
 * Input filter for the picker's text field: with displayed labels it keeps an edit only if the
 * resulting text is a case-insensitive prefix of some label, otherwise it delegates to the
 * picker's own inputFilter.
 */
package android.widget;

import android.text.InputFilter;
import android.text.Spanned;

final class NumberPickerInputFilter
implements InputFilter
{
    final MyNumberPicker numberPicker;

    NumberPickerInputFilter( MyNumberPicker numberPicker )
    {
        this.numberPicker = numberPicker;
    }

    public final CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend)
    {
        if( numberPicker.displayedValues != null )
        {
            CharSequence filtered = String.valueOf(source.subSequence(start, end));
            // Builds the text as it would read after the edit; dest "ma" with "r" inserted at 2
            // gives "mar", kept if a label such as "March" exists.
            String result = "" + dest.subSequence(0, dstart) + filtered +
					dest.subSequence(dend, dest.length());
            String str = result.toLowerCase();
            for( String val :  numberPicker.displayedValues )
            {
                String valLowerCase = val.toLowerCase();
                if (valLowerCase.startsWith(str))
                {
                    return filtered;
                }
            }

            // The empty replacement drops the inserted characters when no label matches.
            return "";
        }
        return numberPicker.inputFilter.filter(source, start, end,
				dest, dstart, dend);
    }

}
