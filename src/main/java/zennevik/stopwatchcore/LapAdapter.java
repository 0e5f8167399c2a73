/*
 * List adapter that renders Lap items into rows of the given layout, colouring every text with
 * textColor and tinting every other row with that colour.
 */
package zennevik.stopwatchcore;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import zennevik.talkingstopwatch.resources.ViewIds;

public final class LapAdapter extends ArrayAdapter<Lap> {

	/**
	 * A new colour applies to rows bound after setTextColor; rows already drawn keep the old
	 * colour until they are bound again.
	 */
	protected int textColor = Color.WHITE;
	private LayoutInflater inflater;
	private int layoutResource;

	public LapAdapter(Context context, int textViewResourceId, List<Lap> objects) {
		super(context, textViewResourceId, objects);

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutResource = textViewResourceId;

	}

	public void setTextColor(int color) {
		this.textColor = color;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;

		if (rowView == null) {
			// The layout must contain views with the ids lapDesciption, lapTime and totalTime.
			rowView = inflater.inflate(layoutResource, parent, false);
		}
		// in case we are reusing an existing view
		if (position % 2 == 0) {
			// Even rows get the text colour at alpha 75 of 255, about 29% opacity, and odd rows
			// are set transparent.
			rowView.setBackgroundColor(Color.argb(75, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
		} else {
			rowView.setBackgroundColor(0x00000000);
		}

		Lap listItem = this.getItem(position);

		TextView descText = (TextView) rowView.findViewById(ViewIds.lapDesciption);
		descText.setText(listItem.description);
		descText.setTextColor(textColor);

		TextView timeText = (TextView) rowView.findViewById(ViewIds.lapTime);
		// Both time fields show N/A for a lap flagged notAvailable, whatever its time strings
		// hold.
		if (listItem.notAvailable == false) {
			timeText.setText(listItem.elapsedTime);
		} else {
			timeText.setText("N/A");
		}
		timeText.setTextColor(textColor);

		TextView totalText = (TextView) rowView.findViewById(ViewIds.totalTime);
		if (listItem.notAvailable == false) {
			totalText.setText(listItem.totalTime);
		} else {
			totalText.setText("N/A");
		}

		totalText.setTextColor(textColor);

		return rowView;
	}
}
