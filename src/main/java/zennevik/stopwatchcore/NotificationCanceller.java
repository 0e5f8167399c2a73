/*
 * Runnable that cancels the notification with id 0 through the system NotificationManager, holding
 * the NotificationHelper's lock and using that helper's context.
 */
package zennevik.stopwatchcore;

import android.app.NotificationManager;
import android.content.Context;

final class NotificationCanceller implements Runnable {

	final NotificationHelper helper;

	NotificationCanceller(NotificationHelper helper) {
		this.helper = helper;
	}

	@Override
	public void run() {
		synchronized (helper) {
			((NotificationManager) helper.context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(0);
		}
	}
}
