/*
 * Handler that, while the display's running flag is set, refreshes it with the current wall-clock
 * time and posts itself a new message every 60 ms; clearing the flag ends the loop at the next
 * message.
 */
package android.widget;

import android.os.Handler;
import android.os.Message;

final class StopwatchDisplayUpdater extends Handler
{
    final StopwatchDisplay display;

    StopwatchDisplayUpdater( StopwatchDisplay display )
    {
        super();
        this.display = display;
    }

    public final void handleMessage( Message message )
    {
        if( display.running )
        {
            display.updateTime( System.currentTimeMillis() );
            sendMessageDelayed( Message.obtain(), 60 );
        }
    }
}
