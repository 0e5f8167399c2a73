/*
 * Click handler that resets the owning stopwatch fragment through its reset method, the same call
 * the volume-down key makes.
 */
package zennevik.talkingstopwatch;

import android.view.View;

/**
 * Resets the stopwatch when clicked.
 */
final class ResetClickListener implements View.OnClickListener {
    final TalkingStopwatch owner;  
    ResetClickListener(TalkingStopwatch owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(View v) {
        owner.reset();       
    }
}
