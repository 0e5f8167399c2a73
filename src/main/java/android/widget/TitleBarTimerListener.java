/*
 * Click listener that tells the Ultrachron activity to show page 1; the title bar's Context must
 * be that activity or the cast throws.
 */
package android.widget;

import android.view.View;

import zennevik.talkingstopwatch.Ultrachron;

final class TitleBarTimerListener
implements View.OnClickListener
{
    final TitleBar titleBar;

    TitleBarTimerListener( TitleBar bar )
    {
        super();
        titleBar = bar;
    }
    public final void onClick( View view )
    {
        Ultrachron ultrachron = (Ultrachron) titleBar.getContext();
        ultrachron.setPage( 1 );
    }
}
