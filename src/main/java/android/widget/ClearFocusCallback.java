package android.widget;

/**
 * Clears focus from the edited description field.
 */
final class ClearFocusCallback implements EditTextFocusListener {

	final SingleTimerView timerView;

	ClearFocusCallback(SingleTimerView timerView) {
		this.timerView = timerView;
	}

	@Override
	public final void onEditTextFocusLost(MyEditText view) {
		// Only focus is cleared here; the description is not copied into timing.
		view.clearFocus();		
	}
}
