package zennevik.widgets;

import android.view.View;

import zennevik.stopwatchcore.LapAdapter;
import zennevik.talkingstopwatch.TalkingStopwatch;
import zennevik.talkingstopwatch.Ultrachron;

final class TextEntryOkClickListener implements View.OnClickListener {
    final TextEntryDialog dialog;

    private TextEntryOkClickListener(TextEntryDialog textentrydialog) {
        dialog = textentrydialog;
    }

    TextEntryOkClickListener(TextEntryDialog textentrydialog, byte b) {
        this(textentrydialog);
    }

    /**
     * Stores the entered text on the selected lap, then clears the selection and refreshes the
     * list to show it.
     */
    public final void onClick(View view) {
        dialog.initialText = dialog.editText.getText().toString();
        // The cast fails unless getActivity() returns an Ultrachron.
        TalkingStopwatch stopwatchfragment = ((Ultrachron) dialog.getActivity()).getStopwatchFragment();
        String s = dialog.initialText;
        // With no lap selected, the text is only kept in initialText and the dialog still closes.
        if (stopwatchfragment.selectedLap != null) {
            stopwatchfragment.selectedLap.description = s;
            stopwatchfragment.selectedLap = null;
            ((LapAdapter) stopwatchfragment.getListAdapter()).notifyDataSetChanged();
        }
        dialog.dismiss();
    }
}
