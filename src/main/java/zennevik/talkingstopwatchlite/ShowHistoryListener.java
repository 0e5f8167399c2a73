/*
 * Click handler for the History button of the limit dialog. It builds an explicit intent for the
 * History activity from the application context and starts that activity through the owning lite
 * activity.
 */
package zennevik.talkingstopwatchlite;

import android.content.DialogInterface;
import android.content.Intent;

import zennevik.talkingstopwatch.History;

final class ShowHistoryListener implements DialogInterface.OnClickListener {
	UltrachronLite owner;
	
	ShowHistoryListener(UltrachronLite parent) {
		this.owner = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent history = new Intent(owner.getApplicationContext(), History.class);
		owner.startActivity(history);
		
	}
}
