/*
 * Handles a tap on a colour swatch: the tapped cell's three colours become the picker's current
 * choice, are applied to the page the pager shows, are saved, and then the picker closes. The data
 * moves from the cell into ColorPickerFragment's statics, then into Ultrachron's per-page statics,
 * then into the default SharedPreferences, and finally onto the activity and the page fragment.
 */
package zennevik.stopwatchcore;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ColorView;

import zennevik.talkingstopwatch.PageChangeListener;
import zennevik.talkingstopwatch.Ultrachron;
import zennevik.talkingstopwatch.resources.ViewIds;

final class ColorPickerItemClickListener implements AdapterView.OnItemClickListener {

	final ColorPickerFragment fragment;

	ColorPickerItemClickListener(ColorPickerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> gridView, View colorView, int position, long rowId) {
		// This cast needs the grid's cells to be ColorView instances, which is how
		// ColorPickerAdapter creates them.
		ColorPickerFragment.selectedColor = ((ColorView) colorView).ringColor;
		ColorPickerFragment.pendingColor = ((ColorView) colorView).fillColor;
		ColorPickerFragment.defaultColor = ((ColorView) colorView).innerRingColor;

		// The hosting activity must be an Ultrachron, or this cast fails.
		Ultrachron activity = (Ultrachron) fragment.getActivity();
		int backgroundColor = ColorPickerFragment.pendingColor;
		int menuColor = ColorPickerFragment.defaultColor;
		int foregroundColor = ColorPickerFragment.selectedColor;
		// page 0 is the stopwatch, any other page the timer
		if (activity.viewPager.getCurrentItem() == 0) {
			Ultrachron.stopwatchBackgroundColor = backgroundColor;
			Ultrachron.stopwatchMenuColor = menuColor;
			Ultrachron.stopwatchForegroundColor = foregroundColor;
		} else {
			Ultrachron.timerBackgroundColor = backgroundColor;
			Ultrachron.timerMenuColor = menuColor;
			Ultrachron.timerForegroundColor = foregroundColor;
		}

		// All six values are written, not only the current page's, so the stored set matches the
		// statics; commit() writes synchronously before the views are recoloured.
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
		editor.putInt("Stopwatch_ForegroundColor", Ultrachron.stopwatchForegroundColor);
		editor.putInt("Stopwatch_BackgroundColor", Ultrachron.stopwatchBackgroundColor);
		editor.putInt("Stopwatch_MenuColor", Ultrachron.stopwatchMenuColor);
		editor.putInt("Timer_ForegroundColor", Ultrachron.timerForegroundColor);
		editor.putInt("Timer_BackgroundColor", Ultrachron.timerBackgroundColor);
		editor.putInt("Timer_MenuColor", Ultrachron.timerMenuColor);
		editor.commit();

		// The page fragment is looked up by the tag form "android:switcher:" plus pager id plus
		// page index. That lookup must return a PageChangeListener.
		activity.setColors(ColorPickerFragment.pendingColor, ColorPickerFragment.defaultColor,
				ColorPickerFragment.selectedColor);
		((PageChangeListener) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + ViewIds.pager + ":"
				+ activity.viewPager.getCurrentItem())).setColor();
		// The picker is dismissed last, after the activity and the page fragment have taken the
		// new colours.
		fragment.dismiss();
	}
}
