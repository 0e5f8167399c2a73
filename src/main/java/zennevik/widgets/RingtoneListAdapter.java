/*
 * Adapter for the ringtone list, where each row is a checkbox. A row is checked only when its
 * position equals AlarmPickerDialog.selectedIndex, so after notifyDataSetChanged exactly that row
 * shows as selected.
 */
package zennevik.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import java.util.List;

import zennevik.talkingstopwatch.R;

public final class RingtoneListAdapter extends ArrayAdapter {
    private LayoutInflater inflater;

    public RingtoneListAdapter(Context context, int resource, int textViewResourceId, List objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;

        // The inflater is fetched on the first getView call and reused after that.
        if (inflater == null) {
            inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // Recycled rows are reused as they are, so the checked state and the text below are set on
        // every call rather than left over from an earlier position.
        if (convertView == null) {
            view = inflater.inflate(R.layout.ringtone, parent, false);
        } else {
            view = convertView;
        }

        CheckBox checkBox = (CheckBox) view.findViewById(R.id.ringtoneName);

        if (position == AlarmPickerDialog.selectedIndex) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        Object item = getItem(position);

        // CharSequence items keep any styling they carry. Other items are shown through toString,
        // which throws if the item is null.
        if (item instanceof CharSequence) {
            checkBox.setText((CharSequence) item);
        } else {
            checkBox.setText(item.toString());
        }

        return view;
    }
}
