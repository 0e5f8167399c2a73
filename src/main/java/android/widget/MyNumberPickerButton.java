package android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import zennevik.talkingstopwatch.resources.ViewIds;

/**
 * Numeric picker up/down button.
 * 
 */
public class MyNumberPickerButton extends ImageButton {

	private MyNumberPicker numberPicker;
	
	public MyNumberPickerButton(Context context) {
		super(context);
	}

	public MyNumberPickerButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyNumberPickerButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Knows which button it is, and sets the appropriate increment flag off
	 * (uptick or downtick).
	 */
	private void resetPressed() {
		// Only the flag for this button's own id is cleared; a button with any other id changes
		// nothing. setNumberPicker must have been called before any release arrives.
		if (ViewIds.increment == getId()) {
			numberPicker.incrementPressed = false;
		} else if (ViewIds.decrement == getId()) {
			numberPicker.decrementPressed = false;
		}
	}

	/**
	 * Checks if event indicates a touch stopped and calls resetPressed().
	 * 
	 * @param event
	 * 		MotionEvent to be checked and acted upon.
	 */
	private void checkTouchRelease(MotionEvent event) {
		// CANCEL counts as well, so repeating also stops when the gesture is cancelled instead of
		// lifted.
		if ((event.getAction() == MotionEvent.ACTION_CANCEL) || (event.getAction() == MotionEvent.ACTION_UP)) {
			resetPressed();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onKeyUp(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// This ends a long press that was started from the D-pad centre or Enter key; the flag is
		// cleared before the default handling runs.
		if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)) {
			resetPressed();
		}
		return super.onKeyUp(keyCode, event);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		checkTouchRelease(event);
		return super.onTouchEvent(event);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onTrackballEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		checkTouchRelease(event);
		return super.onTrackballEvent(event);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
	}

	/**
	 * Sets the NumberPicker member that controls increment/decrement.
	 * 
	 * @param numberPicker
	 * 		NumberPicker controlling increment/decrement
	 */
	public void setNumberPicker(MyNumberPicker numberPicker) {
		this.numberPicker = numberPicker;
	}

}
