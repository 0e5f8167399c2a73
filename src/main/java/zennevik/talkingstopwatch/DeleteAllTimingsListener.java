/*
 * Confirm-button handler for the delete-all dialog that clears the stored laps and timings and
 * then refreshes the History screen.
 */
package zennevik.talkingstopwatch;

import android.content.DialogInterface;

final class DeleteAllTimingsListener implements DialogInterface.OnClickListener {
    final History owner;
    DeleteAllTimingsListener(History owner) {
       this.owner = owner;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Removes all laps and timings from the database.
        owner.database.database.delete("laps", "", null);
        owner.database.database.delete("timings", "", null);
        // Once the tables are emptied, the screen's parts are hidden, the timing list is reloaded
        // and any highlight is cleared, in that order.
        owner.hideParts();
        owner.loadTimings();
        owner.highlightClear();
    }
}
