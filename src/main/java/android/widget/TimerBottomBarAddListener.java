/*
 * Click listener that asks the Ultrachron activity's timer fragment to add a new timer; the bar's
 * Context must be that activity or the cast throws.
 */
package android.widget;

import android.view.View;

import zennevik.talkingstopwatch.Ultrachron;

final class TimerBottomBarAddListener
implements View.OnClickListener
{
    final TimerBottomBar bottomBar;

    TimerBottomBarAddListener( TimerBottomBar bar )
    {
        super();
        bottomBar = bar;
    }
    public final void onClick( View view )
    {
        Ultrachron ultrachron = (Ultrachron) bottomBar.getContext();
        ultrachron.getTimerFragment().addNewTimer();
    }
}
