/*
 * Click handler that copies the shared stopwatch timing's text into a plain-text send intent with
 * a fixed subject and opens it through a system chooser, started from the bottom bar's context.
 */
package android.widget;

import android.content.Intent;
import android.view.View;

import zennevik.talkingstopwatch.TalkingStopwatch;

/**
 * Sends the current timing as text through the chooser, from the bar's context.
 */
final class BottomBarShareListener
implements View.OnClickListener
{
    final BottomBar bottomBar;

    BottomBarShareListener( BottomBar bar )
    {
        super();
        bottomBar = bar;
    }

    public void onClick( View view )
    {
        Intent email = new Intent( Intent.ACTION_SEND );
        // The timing text is read at click time, so the message holds the timing as it is at that
        // moment.
        email.putExtra( Intent.EXTRA_TEXT, TalkingStopwatch.timing.toString() );
        email.putExtra( Intent.EXTRA_SUBJECT, "Timing" );
        email.setType( "text/plain" );
        bottomBar.getContext().startActivity( Intent.createChooser( email, "Select an e-mail app to send the timing:" ) );
    }
}
