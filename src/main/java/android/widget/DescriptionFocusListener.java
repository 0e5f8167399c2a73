/*
 * Focus listener for a timer's description field. When the field loses focus, it saves the typed
 * text into the timer state and hides the soft keyboard. Gaining focus does nothing.
 */
package android.widget;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Handles the focus changes on the Description EditText
 */
final class DescriptionFocusListener implements View.OnFocusChangeListener {

	final SingleTimerView timerView;

	DescriptionFocusListener(SingleTimerView timerView) {
		this.timerView = timerView;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		// Only focus loss commits the text, so the state is not written while the user is still
		// typing.
		if (!hasFocus) {
			String desc = ((MyEditText) view).getText().toString();
			timerView.timing.description = desc;
			InputMethodManager imm = (InputMethodManager) timerView.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
