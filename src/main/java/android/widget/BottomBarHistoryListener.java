/*
 * Click listener that opens the History activity, building the Intent from the bar's own Context
 * so the new screen is started from the activity hosting the bar.
 */
package android.widget;

import android.content.Intent;
import android.view.View;

import zennevik.talkingstopwatch.History;

final class BottomBarHistoryListener
implements View.OnClickListener
{
    final BottomBar bottomBar;

    BottomBarHistoryListener( BottomBar bar )
    {
        super();
        bottomBar = bar;
    }

    public void onClick( View view )
    {
        Intent gotoHistory = new Intent( bottomBar.getContext(), History.class );
        bottomBar.getContext().startActivity(gotoHistory);
    }
}
