/*
 * Bundles the given context with a Handler bound to the constructing thread's Looper and a
 * NotificationCanceller that reads this helper's context.
 */
package zennevik.stopwatchcore;

import android.content.Context;
import android.os.Handler;

public final class NotificationHelper {

	private Handler handler;
	private Runnable cancelRunnable;

	Context context = null;

	public NotificationHelper(Context activityContext) {

		this.handler = new Handler();
		this.cancelRunnable = new NotificationCanceller(this);
		this.context = activityContext;
	}

}
