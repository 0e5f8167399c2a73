/*
 * Keeps a color as a persisted int preference and shows it in a swatch inside its row. Clicking
 * the row opens a color picker with this preference as its listener. The chosen color repaints the
 * swatch, appears in a toast and is persisted. onSetInitialValue loads the saved value into the
 * paint, and onBindView later uses it to fill the swatch.
 */
package zennevik.stopwatchcore;

import android.content.Context;
import android.graphics.Paint;
import android.preference.Preference;
import android.view.View;
import android.widget.LinearLayout;

import zennevik.talkingstopwatchlite.R;

public class ColorPreference extends Preference implements
		ColorChangeListener {
	/**
	 * Holds the current color, which seeds both the swatch and the picker dialog.
	 */
	private Paint paint = new Paint();
	/**
	 * Only set in onBindView, yet onColorSelected writes to it, so the row must be bound before a
	 * color arrives.
	 */
	private LinearLayout colorFrame = null;
	private ColorToast colorToast = null;

	public ColorPreference(Context context) {
		super(context);
		paint.setColor(0xFF00FFFF);
		setLayoutResource(R.layout.color_preference);
		colorToast = new ColorToast(context);
	}

	@Override
	public final void onColorSelected(int color) {
		paint.setColor(color);
		colorFrame.setBackgroundColor(color);
		// For an opaque color the hex string has eight digits, so pairs 2-3, 4-5 and 6-7 are red,
		// green and blue. For example, 0xFF10FF20 gives "ff10ff20", which is red 16, green 255 and
		// blue 32, and the check below turns that into plain green.
		String redValue = Integer.toHexString(color).substring(2, 4);
		String greenValue = Integer.toHexString(color).substring(4, 6);
		String blueValue = Integer.toHexString(color).substring(6, 8);
		int redInt = Integer.parseInt(redValue, 16);
		int greenInt = Integer.parseInt(greenValue, 16);
		int blueInt = Integer.parseInt(blueValue, 16);
		// strongly green colors are replaced by plain green
		if ((greenInt >= 255) && (redInt < 120) && (blueInt < 120)) {
			color = 0xFF00FF00;
		}
		// Only the toast and the stored value get the replaced color; the paint and the swatch
		// keep the color that was picked.
		colorToast.showColor(color, 1200);
		persistInt(color);
		getWidgetLayoutResource();
	}

	@Override
	protected void onBindView(View view) {
		colorFrame = (LinearLayout) view.findViewById(R.id.colorFrame);
		colorFrame.setBackgroundColor(paint.getColor());
		super.onBindView(view);
	}

	@Override
	protected void onClick() {
		new ColorPickerDialog(getContext(), this, paint.getColor()).show();
		super.onClick();
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue,
			Object defaultValue) {
		// Both arguments are ignored; the current paint color is the fallback when nothing has
		// been stored yet.
		paint.setColor(getPersistedInt(paint.getColor()));
	}
}
