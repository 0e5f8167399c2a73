/*
 * Cancel-button handler for a History dialog that does nothing, so the dialog's own button
 * handling simply closes it.
 */
package zennevik.talkingstopwatch;

import android.content.DialogInterface;

final class HistoryCancelListener implements DialogInterface.OnClickListener {
    final History owner;
    HistoryCancelListener(History owner) {
        this.owner = owner;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // We don't have to do anything.
    }
}
