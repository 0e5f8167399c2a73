package zennevik.widgets;

import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

final class StartStopButtonTouchListener implements View.OnTouchListener {
    final StartStopButton button;

    StartStopButtonTouchListener(StartStopButton startstopbutton) {
        button = startstopbutton;
    }

    public final boolean onTouch(View view, MotionEvent motionevent) {
        if (motionevent.getAction() == 0) {
            view.requestFocus();
            // On press the background previews the coming state: the stopping color while started,
            // the starting color otherwise.
            if (button.state == StartStopButton.stateStarted)
                ((GradientDrawable) button.container.getBackground()).setColor(button.stoppingColor);
            else
                ((GradientDrawable) button.container.getBackground()).setColor(button.startingColor);
        } else if (motionevent.getAction() == 1)
            button.toggle();
        else if (motionevent.getAction() == 3)
            button.updateAppearance();
        // Returning true consumes the gesture, so up and cancel arrive here and the view's own
        // touch handling does not run.
        return true;
    }
}
