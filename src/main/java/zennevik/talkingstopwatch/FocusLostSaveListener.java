package zennevik.talkingstopwatch;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.MyEditText;

/**
 * When focus on the description edit text is lost, the text is saved to the
 * timing object and the soft keyboard is hidden.
 */
final class FocusLostSaveListener implements View.OnFocusChangeListener {
    final TalkingStopwatch owner;
    FocusLostSaveListener(TalkingStopwatch owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Saves only on focus loss. The text is written to the static TalkingStopwatch.timing, so
        // it lands on whichever timing that field holds at that moment.
        if (!hasFocus) {
            MyEditText desc = (MyEditText) v;
            String msg = desc.getText().toString();
            TalkingStopwatch.timing.description = msg;

            InputMethodManager imm = (InputMethodManager) owner.getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            IBinder id = v.getWindowToken();
            imm.hideSoftInputFromWindow(id, 0);
        }
    }
}
