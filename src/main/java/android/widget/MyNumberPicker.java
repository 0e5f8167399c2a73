package android.widget;

import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import zennevik.talkingstopwatch.resources.LayoutIds;
import zennevik.talkingstopwatch.resources.ViewIds;

/**
 * Combined number picker and text box for timer inputs.
 */
public class MyNumberPicker extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener, View.OnLongClickListener {
	private int minValue;
	int maxValue;
	int value;
	private int previousValue;

	private ValueChangeListener changeListener;
	/**
	 * Starts null. defaultFormatter is never applied on its own, so until setFormatter is called
	 * the text is plain String.valueOf(value); for example, 5 shows as "5".
	 */
	private ValueFormatter formatter;
	public static final ValueFormatter defaultFormatter = new TwoDigitFormatter();
	/**
	 * When set, entry i is shown for value minValue + i, so it needs at least maxValue - minValue
	 * + 1 entries.
	 */
	String[] displayedValues;

	static final char[] digits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
	private final EditText editText;
	final InputFilter inputFilter;
	final Handler handler;
	private final Runnable repeater = new NumberPickerRepeater(this);

	private MyNumberPickerButton incrementButton;
	private MyNumberPickerButton decrementButton;

	boolean incrementPressed, decrementPressed;

	// time (in milliseconds) between repeated increments when uptick
	// button is held down.
	long speed = 300;

	public MyNumberPicker(Context context) {
		this(context, null);
	}

	public MyNumberPicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Initializes the number picker.
	 */
	public MyNumberPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		setOrientation(VERTICAL);
		
		((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.number_picker, this, true);
		
		handler = new Handler();

		// set up input handling
		NumberPickerInputFilter filter = new NumberPickerInputFilter(this);
		inputFilter = new NumberPickerKeyListener(this);
		
		// set up increment button
		incrementButton = (MyNumberPickerButton) findViewById(ViewIds.increment);
		incrementButton.setOnClickListener(this);
		incrementButton.setOnLongClickListener(this);
		incrementButton.setNumberPicker(this);
		
		// set up decrement button
		decrementButton = (MyNumberPickerButton) findViewById(ViewIds.decrement);
		decrementButton.setOnClickListener(this);
		decrementButton.setOnLongClickListener(this);
		decrementButton.setNumberPicker(this);

		// set up text box
		editText = (EditText) findViewById(ViewIds.timepicker_input);
		editText.setOnFocusChangeListener(this);
		editText.setSelectAllOnFocus(true);
		editText.setFilters(new InputFilter[] { filter });
		editText.setRawInputType(InputType.TYPE_CLASS_PHONE);

		// The buttons and text box exist only after inflation, so a disabled state read from the
		// attributes is pushed down to them here.
		if (!isEnabled()) {
			setEnabled(false);
		}
	}


	/**
	 * Parses the passed text to a value.
	 */
	int parseValue(String text) {
		// Without displayed values the text must parse as an int, and NumberFormatException is not
		// caught on this path.
		if (displayedValues == null) {
			return Integer.parseInt(text);
		}
		// The first entry whose lowercase form starts with the typed text wins. For example, with
		// entries {"Jan","Feb"}, minValue 1 and text "f", the result is 2.
		for (int i = 0; i < displayedValues.length; i++) {
			// Keep all strings in lowercase because we're going to perform
			// case insensitive matching.
			text = text.toLowerCase();
			if (displayedValues[i].toLowerCase().startsWith(text)) {
				return minValue + i;
			}
		}

		// Text that matches no entry falls back to a number, then to minValue.
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return minValue;
		}
	}

	/**
	 * Sets the passed value, wrapping around at the ends of the range.
	 */
	void setWrappedValue(int current) {
		// wrap around at the range limits
		if (current > maxValue) {
			// Wrapping jumps to the opposite end rather than taking a modulus. For example, in
			// range 0..59, 60 becomes 0 and -1 becomes 59.
			current = minValue;
		} else if (current < minValue) {
			current = maxValue;
		}

		previousValue = value;
		value = current;

		// notify
		notifyChange();
		// The text is refreshed only after the listener has run.
		updateView();
	}

	/**
	 * Parses and sets the new input value after input field loses focus.
	 */
	private void validateView(View view) {
		// get input
		CharSequence str = String.valueOf(((TextView) view).getText());

		// call fields update if field is empty
		if ("".equals(str)) {
			updateView();

			// parse string input from text field
		} else {
			// Parsed values outside minValue..maxValue are dropped, and updateView then puts the
			// current value back in the box. The listener fires for any in-range input, even one
			// equal to the current value.
			int current = parseValue(str.toString());

			if ((current >= minValue) && (current <= maxValue)) {
				previousValue = value;
				value = current;
				notifyChange();
			}
			updateView();
		}
	}

	private void notifyChange() {
		if (changeListener != null) {
			changeListener.onValueChanged(value);
		}
	}

	private void updateView() {
		if (displayedValues == null) {
			editText.setText(formatter != null ? formatter.format(value) : String.valueOf(value));
		} else {
			// value must lie within minValue..maxValue here, or the index falls outside the array.
			editText.setText(displayedValues[value - minValue]);
		}

		editText.setSelection(editText.getText().length());
	}

	/**
	 * Force a validation of the input
	 */
	public final void validateInput() {
		validateView(editText);
	}

	@Override
	public void onClick(View view) {

		// need to validate first because user can change input by keyboard
		validateInput();

		// create new value depending on which button was pushed
		if (ViewIds.increment == view.getId()) {
			// validateInput ran first, so typed text counts: typing 7 and then tapping increment
			// gives 8.
			setWrappedValue(value + 1);
		} else if (ViewIds.decrement == view.getId()) {
			setWrappedValue(value - 1);
		}
	}


	@Override
	public void onFocusChange(View view, boolean hasFocus) {

		/*
		 * When focus is lost check that the text field has valid values.
		 */
		if (!hasFocus) {
			validateView(view);
		} else {
			((EditText) view).selectAll();
		}
	}

	/**
	 * Beginning of the auto increment functionality
	 */
	@Override
	public boolean onLongClick(View v) {
		// Losing focus triggers onFocusChange, which commits the typed text before repeating
		// starts.
		editText.clearFocus();
		if (ViewIds.increment == v.getId()) {
			incrementPressed = true;
			handler.post(repeater);
		} else if (ViewIds.decrement == v.getId()) {
			decrementPressed = true;
			handler.post(repeater);
		}
		// Returning true consumes the long press, so no click fires on release. The pressed flags
		// are cleared by MyNumberPickerButton when the touch or key is released.
		return true;
	}

	public void setCurrent(int current) {
		// There is no range check, wrap or listener call here, and previousValue is left
		// unchanged.
		this.value = current;
		updateView();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		incrementButton.setEnabled(enabled);
		decrementButton.setEnabled(enabled);
		editText.setEnabled(enabled);
	}

	public void setFormatter(ValueFormatter formatter) {
		this.formatter = formatter;
	}

	public void setOnChangeListener(ValueChangeListener onChangeListener) {
		this.changeListener = onChangeListener;
	}

	public void setRange(int start, int end) {
		this.minValue = start;
		maxValue = end;
		// The value is reset to start without notifying the listener. This form keeps any
		// displayed values set earlier.
		value = start;
		updateView();
	}

	public void setRange(int start, int end, String[] displayedValues) {
		this.displayedValues = displayedValues;
		this.minValue = start;
		this.maxValue = end;
		value = start;
		updateView();
	}

	public void setSpeed(long speed) {
		this.speed = speed;
	}

}
