package zennevik.talkingstopwatch;

import android.os.Handler;
import android.os.Message;
import android.widget.TimerView;

final class TimerRefreshHandler extends Handler {
    
    final NewTimerFragment owner;
    
    TimerRefreshHandler(NewTimerFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        // Every child of timerLayout must be a TimerView, or the cast throws.
        for ( int i = 0; i < owner.timerLayout.getChildCount(); i++ ) {
            TimerView display = (TimerView)owner.timerLayout.getChildAt(i);
            display.updateDisplay();
        }
        // Reschedules every 60 ms while timers.hasRunning() holds and a tick is pending. Otherwise
        // tickScheduled is cleared and the loop stops.
        if ( owner.timers.hasRunning() && owner.tickPending) {
            owner.tickScheduled = true;
            sendMessageDelayed(Message.obtain(), 60);
        } else {
            owner.tickScheduled = false;
        }
    }
}
