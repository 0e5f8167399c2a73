/*
 * Adapts a list of Timing objects to list rows. Each row shows the timing's description, its
 * number of laps and its total time, and an existing row view is reused when one is supplied.
 */
package zennevik.stopwatchcore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import zennevik.talkingstopwatch.resources.ViewIds;

public final class TimingListAdapter extends ArrayAdapter<Timing> {

    private LayoutInflater inflater;
    private int layoutResource;

    public TimingListAdapter(Context context, int layoutResource, List<Timing> timingList) {
        super(context, layoutResource, timingList);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutResource = layoutResource;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Inflating with attachToRoot false lets the ListView attach the row itself. A recycled
        // convertView skips inflation.
        if (convertView == null) view = inflater.inflate(layoutResource, parent, false);
        else view = convertView;

        Timing t = getItem(position);

        TextView tv = (TextView)view.findViewById(ViewIds.description);
        tv.setText(t.getDescription());

        tv = (TextView)view.findViewById(ViewIds.numLaps);
        tv.setText(String.valueOf(t.getLaps().size()));

        tv = (TextView)view.findViewById(ViewIds.totalTime);
        tv.setText(t.getTotalTime());

        return view;
    }
}
