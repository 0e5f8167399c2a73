/*
 * Click listener that has the Ultrachron activity show its options menu anchored at the clicked
 * view; the title bar's Context must be that activity.
 */
package android.widget;

import android.view.View;

import zennevik.talkingstopwatch.Ultrachron;

final class TitleBarMenuListener
implements View.OnClickListener
{
    final TitleBar titleBar;

    TitleBarMenuListener( TitleBar bar )
    {
        super();
        titleBar = bar;
    }
    public final void onClick( View view )
    {
        Ultrachron ultrachron = (Ultrachron) titleBar.getContext();
        ultrachron.showOptionsMenu(view);
    }

}
