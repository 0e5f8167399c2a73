/*
 * Sends a share request back to the activity that launched TimingDetail by finishing with the
 * result code History.RESULT_SHARE.
 */
package zennevik.talkingstopwatch;

import android.view.View;

final class EmailTimingListener implements View.OnClickListener {
    final TimingDetail owner;
    EmailTimingListener(TimingDetail owner) {
        this.owner = owner;
    }
    @Override
    public final void onClick(View v) {
        owner.setResult(History.RESULT_SHARE);
        owner.finish();                
    }
}
