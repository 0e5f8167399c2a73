/*
 * Click handler for the Close button of the plain upgrade dialog. It only dismisses that dialog.
 */
package zennevik.talkingstopwatchlite;

import android.content.DialogInterface;

final class UpgradeDialogCloseListener implements DialogInterface.OnClickListener{
	
	UltrachronLite owner;
	
	UpgradeDialogCloseListener(UltrachronLite parent) {
		this.owner = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();			
	}
}
