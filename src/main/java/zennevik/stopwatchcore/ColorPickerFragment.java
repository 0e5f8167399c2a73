/*
 * Shows a dialog titled "Pick Color" whose grid takes its cells from a ColorPickerAdapter and
 * hands each tap to a ColorPickerItemClickListener built with this fragment. The three color
 * fields are static, so every instance and any other code share one value for each, and each
 * starts as white.
 */
package zennevik.stopwatchcore;

import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import zennevik.talkingstopwatch.resources.LayoutIds;
import zennevik.talkingstopwatch.resources.ViewIds;

public class ColorPickerFragment extends DialogFragment
{
	public static int selectedColor = Color.WHITE; //white
	public static int pendingColor = Color.WHITE;
	public static int defaultColor = Color.WHITE; //white

	//builds the content of the color picker dialog
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		getDialog().setTitle("Pick Color");

		//Inflate the layout for this fragment
		LinearLayout mRoot = (LinearLayout) inflater.inflate(LayoutIds.color_settings, container);

		GridView grid = (GridView) mRoot.findViewById(ViewIds.colorGrid);
		grid.setAdapter(new ColorPickerAdapter());
		// Passing this gives the listener a reference to the fragment that owns the grid.
		grid.setOnItemClickListener(new ColorPickerItemClickListener(this));

		return mRoot;
	}

	@Override
	public final void onStart()
	{
		super.onStart();
	}
}
