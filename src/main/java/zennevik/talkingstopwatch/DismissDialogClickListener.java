package zennevik.talkingstopwatch;

import android.content.DialogInterface;

/**
 * Dismisses the dialog for any button index, doing nothing further.
 */
final class DismissDialogClickListener implements DialogInterface.OnClickListener {
	
	final Ultrachron owner;
	
	DismissDialogClickListener(Ultrachron owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int arg1) {
		dialog.dismiss();
	}
}
