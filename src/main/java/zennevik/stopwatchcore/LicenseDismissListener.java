/*
 * Click listener tied to one LicenseMessageFragment; it keeps a reference to that fragment so that
 * a click can close it.
 */
package zennevik.stopwatchcore;

import android.view.View;

final class LicenseDismissListener implements View.OnClickListener {

	final LicenseMessageFragment fragment;

	LicenseDismissListener(LicenseMessageFragment fragment) {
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
