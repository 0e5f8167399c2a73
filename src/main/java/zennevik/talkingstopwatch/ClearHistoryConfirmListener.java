/*
 * Dialog button handler that has the owning History screen delete a timing by calling its
 * deleteTiming method.
 */
package zennevik.talkingstopwatch;

import android.content.DialogInterface;

final class ClearHistoryConfirmListener implements DialogInterface.OnClickListener {
   final History owner;
   ClearHistoryConfirmListener(History owner) {
      this.owner = owner;
   }
   @Override
   public final void onClick(DialogInterface dialog, int which) {
       owner.deleteTiming();
   }
}
