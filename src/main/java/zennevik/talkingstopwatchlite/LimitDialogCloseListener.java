/*
 * Click handler for the Close button of the history-limit dialog. It only dismisses the dialog it
 * belongs to.
 */
package zennevik.talkingstopwatchlite;

import android.content.DialogInterface;

final class LimitDialogCloseListener implements DialogInterface.OnClickListener{
	
	UltrachronLite owner;
	
	LimitDialogCloseListener(UltrachronLite parent) {
		this.owner = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();			
	}
}
