/*
 * Shows three number pickers for a countdown time, hours 0 to 99 and minutes and seconds 0 to 59,
 * inflated from one layout. Every constructor chains to the three-argument one, which finds the
 * pickers, sets their range, speed and formatter, and gives each its own listener built with this
 * view. The public hour, minute and second fields hold the current values; the setCurrent methods
 * update a field and its picker together. Instance state saves and restores the three values
 * through SavedState.
 */
package android.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import zennevik.talkingstopwatch.resources.LayoutIds;
import zennevik.talkingstopwatch.resources.ViewIds;

public class CountdownTimePicker extends FrameLayout {
    /**
     * A single shared no-op listener, so timeChangedListener holds a listener from construction
     * until a caller sets its own.
     */
    private static final PickerValueListener defaultListener = new NoOpPickerListener();
    private PickerValueListener timeChangedListener;
    public final MyNumberPicker hourPicker;
    public int hour = 0;
    public final MyNumberPicker minutePicker;
    public int minute = 0;
    public final MyNumberPicker secondPicker;
    public int second = 0;

    public CountdownTimePicker(Context context) {
        // Both shorter constructors chain down to the three-argument one, so the pickers are set
        // up in one place.
        this(context, null);
    }

    public CountdownTimePicker(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CountdownTimePicker(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.time_picker, this, true);
        // The pickers exist only after the inflate call above, so every lookup must follow it.
        this.hourPicker = (MyNumberPicker) findViewById(ViewIds.hour);
        this.hourPicker.setRange(0, 99);
        this.hourPicker.setSpeed(100);
        this.hourPicker.setFormatter(MyNumberPicker.defaultFormatter);
        this.hourPicker.setOnChangeListener(new PickerHoursListener(this));
        this.minutePicker = (MyNumberPicker) findViewById(ViewIds.minute);
        this.minutePicker.setRange(0, 59);
        this.minutePicker.setSpeed(100);
        this.minutePicker.setFormatter(MyNumberPicker.defaultFormatter);
        this.minutePicker.setOnChangeListener(new PickerMinutesListener(this));
        this.secondPicker = (MyNumberPicker) findViewById(ViewIds.second);
        this.secondPicker.setRange(0, 59);
        this.secondPicker.setSpeed(100);
        this.secondPicker.setFormatter(MyNumberPicker.defaultFormatter);
        this.secondPicker.setOnChangeListener(new PickerSecondsListener(this));
        setOnTimeChangedListener(defaultListener);
        // Sends a disabled starting state down to the three pickers through the setEnabled
        // override below.
        if (!isEnabled()) {
            setEnabled(false);
        }
    }

    @Override
    public int getBaseline() {
        // Aligns on the hour picker's baseline, so the control lines up with its neighbours in a
        // baseline-aligned row.
        return this.hourPicker.getBaseline();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabling or disabling the container also sets all three pickers the same way.
        super.setEnabled(enabled);
        this.minutePicker.setEnabled(enabled);
        this.hourPicker.setEnabled(enabled);
        this.secondPicker.setEnabled(enabled);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Saved state holds hour, minute and second.
        return new SavedState(super.onSaveInstanceState(), this.hour, this.minute, this.second);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcelable) {
        // The cast expects the object that onSaveInstanceState produced; any other Parcelable type
        // throws ClassCastException.
        SavedState savedState = (SavedState) parcelable;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Restoring through the setters updates both the fields and the visible pickers.
        setCurrentHour(savedState.hour);
        setCurrentMinute(savedState.minute);
        setCurrentSecond(savedState.second);
    }

    public void setCurrentHour(Integer hour) {
        // The Integer argument is unboxed here, so a null value throws NullPointerException.
        this.hour = hour;
        this.hourPicker.setCurrent(this.hour);
    }

    public void setCurrentMinute(Integer minute) {
        this.minute = minute;
        this.minutePicker.setCurrent(this.minute);
    }

    public void setCurrentSecond(int second) {
        this.second = second;
        this.secondPicker.setCurrent(this.second);
    }

    public void setOnTimeChangedListener(PickerValueListener pickerValueListener) {
        this.timeChangedListener = pickerValueListener;
    }

    /**
     * The parcel order is super state, then hour, minute and second. The Parcel constructor must
     * read in the same order that writeToParcel writes.
     */
    static class SavedState extends View.BaseSavedState {
        /**
         * The Parcelable framework reads this static CREATOR field to rebuild instances from a
         * Parcel.
         */
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();
        final int hour;
        final int minute;
        final int second;

        SavedState(Parcelable superState, int hour, int minute, int second) {
            super(superState);
            this.hour = hour;
            this.minute = minute;
            this.second = second;
        }

        SavedState(Parcel parcel) {
            // super(parcel) reads the super state first, the same order in which writeToParcel
            // writes it.
            super(parcel);
            this.hour = parcel.readInt();
            this.minute = parcel.readInt();
            this.second = parcel.readInt();
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            parcel.writeInt(this.hour);
            parcel.writeInt(this.minute);
            parcel.writeInt(this.second);
        }
    }
}
