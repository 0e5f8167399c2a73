/*
 * Click handler that fills in and shows the History screen's shared delete-all dialog, so nothing
 * is removed until the user confirms.
 */
package zennevik.talkingstopwatch;

import android.view.View;

/**
 * Asks for confirmation before removing all timings from history.
 */
final class ClearHistoryPromptListener implements View.OnClickListener {
    final History owner;
    ClearHistoryPromptListener(History owner) {
       this.owner = owner;
    }
    @Override
    public final void onClick(View v) {
        // The message is set again on each click, just before the reused dialog is shown.
        owner.deleteAllDialog.setMessage("This will remove all timings in history!");
        owner.deleteAllDialog.show(); 
    }
}
