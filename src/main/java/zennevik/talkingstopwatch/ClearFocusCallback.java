package zennevik.talkingstopwatch;

import android.widget.MyEditText;

/**
 * Clears the focus of the edit text it is given.
 */
final class ClearFocusCallback implements android.widget.EditTextFocusListener {
    final TalkingStopwatch owner;
    ClearFocusCallback(TalkingStopwatch owner) {
        this.owner = owner;
    }
    /**
     * Only clears focus; the keyboard is not hidden here.
     */
    @Override
    public final void onEditTextFocusLost(MyEditText view) {
        view.clearFocus();        
    }
}
