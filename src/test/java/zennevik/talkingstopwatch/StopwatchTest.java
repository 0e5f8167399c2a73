/*
 * Robolectric tests of the stopwatch page: start and stop, laps, reset with storage of the timing,
 * lap editing, the description field, sharing, history, the one-time tip, and surviving a stop and
 * restart. Setup replaces the static TalkingStopwatch.timing with a new Timing, since a static
 * would otherwise carry laps and time from an earlier test, then turns speech on and reports the
 * window as visible. Time moves only through run, which idles the main looper for a simulated
 * span, so the times asserted are exact. Spoken text comes from the shadow of the activity's
 * TextToSpeech, and stored timings are counted straight from the TimingStore database.
 */
package zennevik.talkingstopwatch;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import zennevik.stopwatchcore.Lap;
import zennevik.stopwatchcore.Timing;
import zennevik.stopwatchcore.TimingStore;
import zennevik.talkingstopwatch.resources.ViewIds;
import zennevik.talkingstopwatchlite.UltrachronLite;
import zennevik.widgets.TextEntryDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StopwatchTest {

    /**
     * Kept so tests can drive the lifecycle, such as pause and resume or stop and restart.
     */
    ActivityController<UltrachronLite> controller;
    Ultrachron activity;
    TalkingStopwatch stopwatch;

    @Before
    public void open() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("versionCode", 1).commit();
        TalkingStopwatch.timing = new Timing();
        controller = Robolectric.buildActivity(UltrachronLite.class).setup();
        activity = controller.get();
        stopwatch = activity.getStopwatchFragment();
        // Set after setup, so it overrides whatever the activity loaded from its preferences.
        TalkingStopwatch.speechEnabled = true;
        shown();
    }

    /** The window manager's word that the window is on screen, which Robolectric does not give. */
    private void shown() {
        // Sent to the decor view, the visibility change is passed down to every view in the
        // window.
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
    }

    private void run(long millis) {
        // Advances the looper's clock and runs only the tasks due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String spoken() {
        // Only the latest utterance is available; earlier ones are overwritten.
        return shadowOf(activity.speechManager.tts).getLastSpokenText();
    }

    /**
     * The same button takes a lap while running and resets once stopped, and the tests rely on
     * both meanings.
     */
    private void lapOrReset() {
        activity.findViewById(ViewIds.reset).performClick();
    }

    private int storedTimings() {
        // A store is opened for each count and closed afterwards; the unfiltered query counts
        // every row of the timings table.
        TimingStore store = new TimingStore(activity).open();
        int count = store.database.query("timings", null, null, null, null, null, null).getCount();
        store.close();
        return count;
    }

    @Test
    public void startRunsTheDisplayAndStopSpeaksTheTotal() {
        stopwatch.startStopButton.toggle();
        assertTrue(stopwatch.stopWatchDisplay.running);
        // Sharing is disabled while the stopwatch runs and enabled again after it stops.
        assertFalse(stopwatch.bottomBar.shareButton.isEnabled());

        run(2500);
        stopwatch.startStopButton.toggle();

        assertFalse(stopwatch.started);
        // 2500 ms of simulated time is spoken as a total beginning "2.5".
        assertTrue(spoken().startsWith("Total Time: 2.5"));
        assertTrue(stopwatch.bottomBar.shareButton.isEnabled());
        // Stopping also gives a 20 ms vibration.
        assertEquals(20, shadowOf(stopwatch.vibrator).getMilliseconds());
    }

    @Test
    public void lapAddsARowAndSpeaksTheSplit() {
        stopwatch.startStopButton.toggle();
        run(1000);
        lapOrReset();
        run(1500);
        lapOrReset();

        ListView laps = stopwatch.getListView();
        // Laps at 1000 ms and 2500 ms make two rows; the newest is first, and the spoken split is
        // 2500 - 1000 = 1500 ms, said as 1.50 seconds.
        assertEquals(2, laps.getAdapter().getCount());
        assertEquals("Lap 2...", ((Lap) laps.getAdapter().getItem(0)).description);
        assertEquals("Lap Time: 1.50 seconds", spoken());
    }

    @Test
    public void lapOrderAndHundredthsFollowTheirPreferences() {
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("lapOrder", false).putBoolean("hundrenths", false).commit();
        // Pausing and resuming makes the page pick up the changed preferences before the run
        // starts.
        controller.pause().resume();
        stopwatch.startStopButton.toggle();
        run(1000);
        lapOrReset();
        run(1230);
        lapOrReset();

        // With lapOrder false the newest lap is last, and with hundredths off the 1230 ms lap is
        // shown to one decimal place as 00:00:01.2.
        Lap newest = (Lap) stopwatch.getListAdapter().getItem(1);
        assertEquals("Lap 2...", newest.description);
        assertEquals("00:00:01.2", newest.elapsedTime);
    }

    @Test
    public void stopAddsAStoppedLapOnlyAfterALap() {
        stopwatch.startStopButton.toggle();
        run(1000);
        lapOrReset();
        stopwatch.startStopButton.toggle();

        Lap last = (Lap) stopwatch.getListAdapter().getItem(0);
        // With one lap taken, stopping adds a second row whose description carries the <Stopped>
        // mark.
        assertEquals("Lap 2... <Stopped>", last.description);
    }

    @Test
    public void resetStoresTheTimingAndClearsTheScreen() {
        stopwatch.startStopButton.toggle();
        run(1000);
        lapOrReset();
        stopwatch.startStopButton.toggle();
        lapOrReset();

        // Resetting a stopped timing stores one row, empties the lap list and returns the seconds
        // display to "00".
        assertEquals(1, storedTimings());
        assertEquals(0, stopwatch.getListAdapter().getCount());
        assertEquals("00", stopwatch.stopWatchDisplay.secondsView.text);
    }

    @Test
    public void theNinthTimingBringsTheLimitPrompt() {
        for (int i = 0; i < 9; i++) {
            stopwatch.startStopButton.toggle();
            run(100);
            stopwatch.startStopButton.toggle();
            lapOrReset();
        }

        // Only eight of the nine resets store a timing; the ninth shows the Upgrade prompt
        // instead, and its negative button opens History.
        assertEquals(8, storedTimings());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Upgrade", shadowOf(prompt).getTitle().toString());
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(History.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingALapEditsItsDescription() {
        stopwatch.startStopButton.toggle();
        // The lap is taken at once, without run, so the list has one row to tap.
        lapOrReset();
        ListView laps = stopwatch.getListView();
        laps.performItemClick(laps.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // Tapping a lap opens a TextEntryDialog tagged "lap_edit", and its OK button writes the
        // text into that lap.
        TextEntryDialog dialog = (TextEntryDialog) activity.getSupportFragmentManager().findFragmentByTag("lap_edit");
        dialog.editText.setText("First bend");
        dialog.getDialog().findViewById(R.id.okButton).performClick();

        assertEquals("First bend", ((Lap) laps.getAdapter().getItem(0)).description);
    }

    @Test
    public void descriptionIsSavedOnFocusLossAndDoneHidesTheKeyboard() {
        EditText description = (EditText) activity.findViewById(ViewIds.txtDescription);
        description.requestFocus();
        description.setText("Morning run");
        description.clearFocus();
        // Losing focus alone is enough to copy the text into the shared timing's description.
        assertEquals("Morning run", TalkingStopwatch.timing.description);

        description.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        description.requestFocus();
        // Done, unlike Next, is expected to take focus away from the field.
        description.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(description.hasFocus());
    }

    @Test
    public void shareSendsTheCurrentTiming() {
        stopwatch.startStopButton.toggle();
        stopwatch.startStopButton.toggle();
        activity.findViewById(ViewIds.btnShare).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share starts a chooser wrapping the ACTION_SEND intent, whose text is the current
        // timing's toString.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(TalkingStopwatch.timing.toString(), send.getStringExtra(Intent.EXTRA_TEXT));

        lapOrReset();
        activity.findViewById(ViewIds.btnShare).performClick();
        String text = shadowOf(activity).getNextStartedActivity()
                .<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // After a reset the shared text reports a zero total and no laps.
        assertTrue(text.contains("Total Time: 00:00:00.00\n"));
        assertTrue(text.contains("0 Laps"));
    }

    @Test
    public void historyButtonOpensHistory() {
        activity.findViewById(ViewIds.btnHistory).performClick();

        assertEquals(History.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void volumeKeyTipIsShownOnce() {
        stopwatch.startStopButton.toggle();
        stopwatch.startStopButton.toggle();
        stopwatch.startStopButton.toggle();

        // Start, stop and start again show the tip just once.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("TIP"));
    }

    @Test
    public void aRunningStopwatchSurvivesLeavingAndComingBack() {
        stopwatch.startStopButton.toggle();
        run(1000);
        lapOrReset();
        // Sixty simulated seconds pass while the activity is stopped; the restart does not report
        // visibility, so shown is called again.
        controller.pause().stop();
        run(60000);
        controller.restart().start().resume();
        shown();

        // The fragment is fetched again rather than reusing the old reference.
        stopwatch = activity.getStopwatchFragment();
        assertTrue(stopwatch.started);
        assertTrue(stopwatch.stopWatchDisplay.running);
        assertEquals(1, stopwatch.getListAdapter().getCount());
        run(100);
        // 1000 ms before the stop, 60000 ms while stopped and 100 ms after make 61.1 s, so minutes
        // read "01".
        assertEquals("01", stopwatch.stopWatchDisplay.minutesView.text);
    }
}
