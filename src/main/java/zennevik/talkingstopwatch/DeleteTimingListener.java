/*
 * Sends a delete request back to the activity that launched TimingDetail by finishing with the
 * result code History.RESULT_DIALOG.
 */
package zennevik.talkingstopwatch;

import android.view.View;

final class DeleteTimingListener implements View.OnClickListener {
    final TimingDetail owner;
    DeleteTimingListener(TimingDetail owner) {
        this.owner = owner;
    }
    @Override
    public final void onClick(View v) {
        owner.setResult(History.RESULT_DIALOG);
        owner.finish();
    }
}
