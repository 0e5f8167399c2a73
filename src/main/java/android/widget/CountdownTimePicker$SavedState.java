package android.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * The parcel order is super state, then hour, minute and second. The Parcel constructor must read
 * in the same order that writeToParcel writes.
 */
class CountdownTimePicker$SavedState extends View.BaseSavedState {
    public static final Parcelable.Creator CREATOR = new SavedStateCreator();
    final int hour;
    final int minute;
    final int second;

    private CountdownTimePicker$SavedState(Parcelable parcelable, int i, int i2, int i3) {
        super(parcelable);
        this.hour = i;
        this.minute = i2;
        this.second = i3;
    }

    /**
     * The byte argument is ignored. It only tells this package-visible constructor apart from the
     * private one.
     */
    CountdownTimePicker$SavedState(Parcelable parcelable, int i, int i2, int i3, byte unused) {
        this(parcelable, i, i2, i3);
    }

    private CountdownTimePicker$SavedState(Parcel parcel) {
        super(parcel);
        this.hour = parcel.readInt();
        this.minute = parcel.readInt();
        this.second = parcel.readInt();
    }

    CountdownTimePicker$SavedState(Parcel parcel, byte unused) {
        this(parcel);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.hour);
        parcel.writeInt(this.minute);
        parcel.writeInt(this.second);
    }
}
