package zennevik.widgets;

import android.view.MotionEvent;
import android.view.View;

final class ColorButtonTouchListener implements View.OnTouchListener {
    final ColorButton button;

    ColorButtonTouchListener(ColorButton colorbutton) {
        button = colorbutton;
    }

    public final boolean onTouch(View view, MotionEvent motionevent) {
        // Down resets the view. Up and cancel both fade out, so a touch that is cancelled still
        // ends the highlight.
        if (motionevent.getAction() == 0)
            button.resetView();
        else if (motionevent.getAction() == 1)
            button.startFadeOut();
        else if (motionevent.getAction() == 3)
            button.startFadeOut();
        // Returning false leaves the event to the view's own handling.
        return false;
    }
}
