/*
 * Drives a ColorButton's press feedback: a press resets its view, while a release or a cancel
 * starts its fade-out.
 */
package zennevik.widgets;

import android.view.MotionEvent;
import android.view.View;

final class ColorButtonTouchListener implements View.OnTouchListener {
    final ColorButton button;

    ColorButtonTouchListener(ColorButton button) {
        this.button = button;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            button.resetView();
        else if (event.getAction() == MotionEvent.ACTION_UP)
            button.startFadeOut();
        else if (event.getAction() == MotionEvent.ACTION_CANCEL)
            button.startFadeOut();
        // Returning false leaves the event unconsumed, so other handlers still receive it.
        return false;
    }
}
