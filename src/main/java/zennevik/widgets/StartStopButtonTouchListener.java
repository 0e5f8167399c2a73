/*
 * Handles touches on the start/stop button. A press takes focus and tints the container with the
 * color of the coming action, a release calls toggle, and a cancel calls updateAppearance instead.
 */
package zennevik.widgets;

import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

final class StartStopButtonTouchListener implements View.OnTouchListener {
    final StartStopButton button;

    StartStopButtonTouchListener(StartStopButton button) {
        this.button = button;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.requestFocus();
            if (button.state == StartStopButton.stateStarted)
                ((GradientDrawable) button.container.getBackground()).setColor(button.stoppingColor);
            else
                ((GradientDrawable) button.container.getBackground()).setColor(button.startingColor);
        } else if (event.getAction() == MotionEvent.ACTION_UP)
            button.toggle();
        else if (event.getAction() == MotionEvent.ACTION_CANCEL)
            button.updateAppearance();
        // Returning true consumes every touch, so the view's own touch handling does not run.
        return true;
    }
}
