/*
 * Opens the store listing of the paid app when Upgrade is pressed in the history-limit dialog.
 */
package zennevik.talkingstopwatchlite;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class UpgradeOptionListener implements DialogInterface.OnClickListener {
	
	UltrachronLite owner;
	
	UpgradeOptionListener(UltrachronLite parent) {
		this.owner = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=zennevik.talkingstopwatch"));
		try {
			owner.startActivity(intent);
		}
		catch(ActivityNotFoundException e) {
			// No activity on this device took the market: URI, so the same view intent is started
			// again with the web listing of the same package.
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=zennevik.talkingstopwatch"));
			owner.startActivity(intent);
		}
	}
}
