/*
 * Parcelable creator that rebuilds CountdownTimePicker.SavedState from a Parcel and makes arrays
 * of it, so the picker's saved state can be restored.
 */
package android.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator
implements Parcelable.Creator
{
    public final Object createFromParcel( Parcel in )
    {
        return new CountdownTimePicker.SavedState( in );
    }

    public final Object[] newArray( int size )
    {
        return new CountdownTimePicker.SavedState[size];
    }

    SavedStateCreator()
    {
        super();
    }
}
