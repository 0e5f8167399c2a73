/*
 * On OK, saves the typed text as the dialog's initialText. When the stopwatch fragment has a
 * selected lap, it also writes the text as that lap's description, clears the selection and
 * refreshes the lap list, then dismisses the dialog.
 */
package zennevik.widgets;

import android.view.View;

import zennevik.stopwatchcore.LapAdapter;
import zennevik.talkingstopwatch.TalkingStopwatch;
import zennevik.talkingstopwatch.Ultrachron;

final class TextEntryOkClickListener implements View.OnClickListener {
    final TextEntryDialog dialog;

    TextEntryOkClickListener(TextEntryDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        dialog.initialText = dialog.editText.getText().toString();
        // The cast fails unless getActivity() returns an Ultrachron.
        TalkingStopwatch stopwatchFragment = ((Ultrachron) dialog.getActivity()).getStopwatchFragment();
        if (stopwatchFragment.selectedLap != null) {
            stopwatchFragment.selectedLap.description = dialog.initialText;
            stopwatchFragment.selectedLap = null;
            ((LapAdapter) stopwatchFragment.getListAdapter()).notifyDataSetChanged();
        }
        dialog.dismiss();
    }
}
