package android.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import java.util.Calendar;

import zennevik.talkingstopwatch.resources.LayoutIds;
import zennevik.talkingstopwatch.resources.ViewIds;

/**
 * Countdown picker with hour, minute and second wheels. Hours run 0-99; minutes and seconds run
 * 0-59.
 */
public class CountdownTimePicker extends FrameLayout {
    /**
     * A shared no-op listener, so a listener is always set by the end of construction.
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
        this(context, null);
    }

    public CountdownTimePicker(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CountdownTimePicker(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(LayoutIds.time_picker, this, true);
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
        Calendar.getInstance();
        setOnTimeChangedListener(defaultListener);
        // setEnabled(false) goes through the override below, so the three pickers match the
        // frame's disabled state.
        if (!isEnabled()) {
            setEnabled(false);
        }
    }

    /**
     * The baseline comes from the hour picker, so the widget lines up with neighbouring text in
     * baseline-aligned layouts.
     */
    @Override
    public int getBaseline() {
        return this.hourPicker.getBaseline();
    }

    /**
     * Keeps all three pickers' enabled state in step with the frame.
     */
    @Override
    public void setEnabled(boolean z) {
        super.setEnabled(z);
        this.minutePicker.setEnabled(z);
        this.hourPicker.setEnabled(z);
        this.secondPicker.setEnabled(z);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Saved state holds hour, minute and second. The trailing byte only selects the
        // package-visible constructor.
        return new CountdownTimePicker$SavedState(super.onSaveInstanceState(), this.hour, this.minute, this.second, (byte) 0);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcelable) {
        CountdownTimePicker$SavedState savedState = (CountdownTimePicker$SavedState) parcelable;
        super.onRestoreInstanceState(savedState.getSuperState());
        setCurrentHour(Integer.valueOf(savedState.hour));
        setCurrentMinute(Integer.valueOf(savedState.minute));
        setCurrentSecond(savedState.second);
    }

    /**
     * Updates both the field and the visible picker so the two stay in step.
     */
    public void setCurrentHour(Integer num) {
        this.hour = num.intValue();
        int i = this.hour;
        this.hourPicker.setCurrent(i);
        validate();
    }

    public void setCurrentMinute(Integer num) {
        this.minute = num.intValue();
        this.minutePicker.setCurrent(this.minute);
        int intValue = Integer.valueOf(this.hour).intValue();
        int intValue2 = Integer.valueOf(this.minute).intValue();
    }

    public void setCurrentSecond(int i) {
        this.second = i;
        this.secondPicker.setCurrent(this.second);
        int intValue = Integer.valueOf(this.hour).intValue();
        int intValue2 = Integer.valueOf(this.minute).intValue();
    }

    public void setOnTimeChangedListener(PickerValueListener pickerValueListener) {
        this.timeChangedListener = pickerValueListener;
    }

    final void validate() {
        int intValue = Integer.valueOf(this.hour).intValue();
        int intValue2 = Integer.valueOf(this.minute).intValue();
    }
}
