/*
 * Lite form of the main stopwatch activity, where three base hooks show lite prompts instead. The
 * about action shows a version-message dialog fragment. resetPages shows a dialog about the
 * eight-item history limit, with Upgrade, Close and History buttons. refreshMultiTimer shows a
 * plain upgrade dialog with Upgrade and Close buttons. Each button gets a new listener that holds
 * this activity.
 */
package zennevik.talkingstopwatchlite;

import android.app.AlertDialog;
import android.support.v4.app.FragmentManager;

import zennevik.stopwatchcore.LiteVersionMessageFragment;
import zennevik.talkingstopwatch.Ultrachron;

public class UltrachronLite extends Ultrachron {
	/** 
	 * Shows the lite version message dialog
	 */
	@Override
	public final void showAboutDialog() {
		FragmentManager manager = getSupportFragmentManager();
		LiteVersionMessageFragment fragment = new LiteVersionMessageFragment();
		// The normal fragment style is used with the app's Dialog theme, and the tag names the
		// fragment in the fragment manager.
		fragment.setStyle(LiteVersionMessageFragment.STYLE_NORMAL, R.style.Dialog);
		fragment.show(manager, "version_dialog");
	}

	/** Display upgrade dialog */
	@Override
	public final void resetPages() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("The lite version is limited to 8 history items. " + 
				"Please clear the timing history or upgrade to the paid version to stop " +  
				"seeing this message.")
				.setTitle("Upgrade");
		builder.setPositiveButton("Upgrade", new UpgradeOptionListener(this));
		builder.setNeutralButton("Close", new LimitDialogCloseListener(this));
		// The negative slot holds History, which opens the history screen rather than cancelling
		// the dialog.
		builder.setNegativeButton("History", new ShowHistoryListener(this));
		builder.create().show();
	}	

	/** Display upgrade dialog */
	@Override
	public final void refreshMultiTimer() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Please upgrade to the paid version to access this feature.")
				.setTitle("Upgrade");
		builder.setPositiveButton("Upgrade", new UpgradeButtonListener(this));
		builder.setNeutralButton("Close", new UpgradeDialogCloseListener(this));
		builder.create().show();
	}
}
