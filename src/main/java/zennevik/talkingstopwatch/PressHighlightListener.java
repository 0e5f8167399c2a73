/*
 * Touch listener that paints a view light gray while it is pressed and clears the color when the
 * touch ends or is cancelled.
 */
package zennevik.talkingstopwatch;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colors the background gray while the view is pressed.
 */
public final class PressHighlightListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        
        if (event.getAction() == MotionEvent.ACTION_DOWN) {                            
            v.setBackgroundColor(Color.LTGRAY);
        } else if (event.getAction() == MotionEvent.ACTION_UP || 
                event.getAction() == MotionEvent.ACTION_CANCEL) {
           // Color 0 is fully transparent.
           v.setBackgroundColor(0);
        }
        // Returning false leaves the event unconsumed, so clicks still reach the view.
        return false;
    }
}
