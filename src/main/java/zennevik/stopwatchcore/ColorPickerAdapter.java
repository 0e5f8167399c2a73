/*
 * Grid adapter that draws one ColorView swatch per row of colorSchemes, so the grid has as many
 * cells as there are schemes. Each scheme holds three colours: index 0 is the fill, index 1 the
 * inner ring and index 2 the outer ring, and ColorPickerItemClickListener turns these into the
 * background, menu and foreground colours. A cell is shown as selected when all three
 * ColorPickerFragment statics equal its scheme, so the current choice is highlighted each time the
 * grid is drawn.
 */
package zennevik.stopwatchcore;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ColorView;

public final class ColorPickerAdapter extends BaseAdapter {

	/**
	 * Row order sets the grid positions, and each inner array needs at least three entries because
	 * getView reads indices 0 to 2.
	 */
	static int[][] colorSchemes = new int[][] {
		// black background
		{Color.parseColor("#000000"), Color.parseColor("#22FFFFFF"), Color.parseColor("#FFFFFFFF")},
		{Color.parseColor("#000000"), Color.parseColor("#2203A9F4"), Color.parseColor("#FF03A9F4")},
		{Color.parseColor("#000000"), Color.parseColor("#22FFFFFF"), Color.parseColor("#FFFF0000")},
		{Color.parseColor("#000000"), Color.parseColor("#2203F43A"), Color.parseColor("#FF00FF00")},
		{Color.parseColor("#000000"), Color.parseColor("#22FFFFFF"), Color.parseColor("#FFE91E63")},
		{Color.parseColor("#000000"), Color.parseColor("#2200FFFF"), Color.parseColor("#FF00FFFF")},
		{Color.parseColor("#000000"), Color.parseColor("#22FFEB3B"), Color.parseColor("#FFFFEB3B")},
		// lightGrey background
		{Color.parseColor("#FAFAFA"), Color.parseColor("#ffe8e8e8"), Color.parseColor("#FF000000")},
		// red background
		{Color.parseColor("#F44336"), Color.parseColor("#22FFFFFF"), Color.parseColor("#FFFFFFFF")},
		// pink background
		{Color.parseColor("#E91E63"), Color.parseColor("#22FFFFFF"), Color.parseColor("#FFFFFFFF")},
		// purple background
		{Color.parseColor("#9C27B0"), Color.parseColor("#22FFFFFF"), Color.parseColor("#FFFFFFFF")},
		// indigo background
		{Color.parseColor("#3F51B5"), Color.parseColor("#22FFFFFF"), Color.parseColor("#FFFFFFFF")},
		// blue background
		{Color.parseColor("#2196F3"), Color.parseColor("#22FFFFFF"), Color.parseColor("#FF000000")},
		// teal background
		{Color.parseColor("#009688"), Color.parseColor("#22FFFFFF"), Color.parseColor("#FFFFFFFF")},
		// green background
		{Color.parseColor("#4CAF50"), Color.parseColor("#22FFFFFF"), Color.parseColor("#FF000000")},
		// yellow background
		{Color.parseColor("#FFEB3B"), Color.parseColor("#22FFFFFF"), Color.parseColor("#FF000000")},
		// orange background
		{Color.parseColor("#FF5722"), Color.parseColor("#22FFFFFF"), Color.parseColor("#FF000000")}
	};

	@Override
	public int getCount() {
		return colorSchemes.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ColorView colorView = null;
		if (convertView == null) {
			// New cells get their colours through the constructor, and their size and padding are
			// set only here, so recycled cells keep them.
			colorView = new ColorView(parent.getContext(), colorSchemes[position][0], colorSchemes[position][1], colorSchemes[position][2]);

			// Converts 70 dp to pixels for the screen density; for example, a density of 2.0 gives
			// 140 px square cells.
			int sizePX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, parent.getResources()
					.getDisplayMetrics());

			colorView.setLayoutParams(new AbsListView.LayoutParams(sizePX, sizePX));
			// These padding values are raw pixels, not dp.
			colorView.setPadding(8, 8, 8, 8);
		} else {
			// A recycled cell takes this position's scheme.
			colorView = (ColorView) convertView;
			colorView.fillColor = colorSchemes[position][0];
			colorView.innerRingColor = colorSchemes[position][1];
			colorView.ringColor = colorSchemes[position][2];
		}
		// Selection is recomputed for new and recycled cells alike, because a recycled view may
		// still carry the state of the cell it showed before.
		colorView.setSelected(ColorPickerFragment.defaultColor == colorView.innerRingColor
				&& ColorPickerFragment.pendingColor == colorView.fillColor
				&& ColorPickerFragment.selectedColor == colorView.ringColor);

		return colorView;
	}

}
