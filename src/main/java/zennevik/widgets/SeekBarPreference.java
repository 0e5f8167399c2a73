/*
 * A DialogPreference whose dialog uses the seekbar_dialog layout with OK and Cancel buttons. The
 * constructor moves any dialog icon out of the dialog's title into savedIcon. onBindDialogView
 * then shows that icon in the layout's own icon view, or hides that view when there is no icon.
 */
package zennevik.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.DialogPreference;
import android.view.View;
import android.widget.ImageView;

import zennevik.talkingstopwatch.R;

/**
 * A generic, reusable preference that pops up a SeekBar dialog.
 */
public class SeekBarPreference extends DialogPreference {
	private Drawable savedIcon;

	public SeekBarPreference(Context context) {
		super(context, null);

		setDialogLayoutResource(R.layout.seekbar_dialog);
		setPositiveButtonText(android.R.string.ok);
		setNegativeButtonText(android.R.string.cancel);
		
		savedIcon = getDialogIcon();
		setDialogIcon(null);
	}

	@Override
	protected void onBindDialogView(View v) {
		super.onBindDialogView(v);
		
		ImageView iconView = ((ImageView) v.findViewById(R.id.icon));
		if (savedIcon != null) {
			iconView.setImageDrawable(savedIcon);
		} else {
			iconView.setVisibility(View.GONE);
		}
	}
}
