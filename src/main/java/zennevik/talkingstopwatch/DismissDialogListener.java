/*
 * Dialog button handler that only closes the dialog whose button was pressed, whatever button
 * index it receives.
 */
package zennevik.talkingstopwatch;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
	
	final Ultrachron owner;

	public DismissDialogListener(Ultrachron owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
