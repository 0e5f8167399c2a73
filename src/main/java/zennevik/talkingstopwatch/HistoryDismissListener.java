/*
 * Empty button handler for a History dialog; pressing the button only closes the dialog.
 */
package zennevik.talkingstopwatch;

import android.content.DialogInterface;

final class HistoryDismissListener implements DialogInterface.OnClickListener {
    final History owner;
    HistoryDismissListener(History owner) {
        this.owner = owner;
    }
    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        
    }
}
