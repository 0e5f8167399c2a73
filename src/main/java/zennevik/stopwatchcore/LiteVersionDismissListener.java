/*
 * Click listener tied to one LiteVersionMessageFragment; it keeps a reference to that fragment so
 * that a click can close it.
 */
package zennevik.stopwatchcore;

import android.view.View;

final class LiteVersionDismissListener implements View.OnClickListener {

	final LiteVersionMessageFragment fragment;

	LiteVersionDismissListener(LiteVersionMessageFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Any click dismisses the fragment's dialog.
	 */
	@Override
	public void onClick(View v) {
		fragment.dismiss();
	}
}
