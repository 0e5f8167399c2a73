/*
 * Robolectric tests for the History list activity and its TimingDetail screen. Before each test,
 * two timings are written straight into TimingStore and History is opened. The tests check row
 * order and contents and opening a detail. They also check sharing and deleting from the detail,
 * where the detail's result code is passed back to History by hand. The last tests cover deleting
 * from the context menu, clearing with and without confirmation, and the up button.
 */
package zennevik.talkingstopwatch;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import zennevik.stopwatchcore.Lap;
import zennevik.stopwatchcore.Timing;
import zennevik.stopwatchcore.TimingStore;
import zennevik.talkingstopwatchlite.UltrachronLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    ActivityController<History> controller;
    History history;

    @Before
    public void storeTwoTimingsAndOpen() {
        // "Newer" gets the larger start value, 2000 against 1000, and two laps; the list test
        // expects it in the first row.
        store("Older", 1000, 0);
        store("Newer", 2000, 2);
        controller = Robolectric.buildActivity(History.class).setup();
        history = controller.get();
    }

    /**
     * Builds a Timing with the given description. Its stop time is set to start and its duration
     * to start + 5000, for example 6000 when start is 1000. It gets a fixed total text and the
     * given number of laps named Lap 1, Lap 2 and so on. The method then opens a store, writes the
     * timing and closes the store.
     */
    private static void store(String description, long start, int laps) {
        Timing timing = new Timing();
        timing.description = description;
        timing.setStopTime(start);
        timing.setDuration(start + 5000);
        timing.setTotalTime("00:00:05.00");
        ArrayList<Lap> list = new ArrayList<Lap>();
        for (int i = 0; i < laps; i++) {
            Lap lap = new Lap();
            lap.description = "Lap " + (i + 1);
            list.add(lap);
        }
        timing.setLaps(list);
        TimingStore store = new TimingStore(RuntimeEnvironment.getApplication()).open();
        store.storeTiming(timing);
        store.close();
    }

    /**
     * Counts rows by querying the timings table directly, so the assertions check the database and
     * not only the adapter.
     */
    private static int storedTimings() {
        TimingStore store = new TimingStore(RuntimeEnvironment.getApplication()).open();
        int count = store.database.query("timings", null, null, null, null, null, null).getCount();
        store.close();
        return count;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Simulates a click on position 0 with a null view and id 0, and returns the intent History
     * started in response.
     */
    private Intent openFirstRow() {
        ListView list = history.getListView();
        list.performItemClick(null, 0, 0);
        return shadowOf(history).getNextStartedActivity();
    }

    @Test
    public void listsTimingsNewestFirstWithLapsAndTotal() {
        ListView list = history.getListView();
        // Calling getView with a null convert view builds the first row through the adapter
        // itself.
        View row = list.getAdapter().getView(0, null, list);

        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Newer", ((TextView) row.findViewById(R.id.description)).getText().toString());
        // The lap count shows as text, "2" for Newer, and the total shows the stored
        // "00:00:05.00".
        assertEquals("2", ((TextView) row.findViewById(R.id.numLaps)).getText().toString());
        assertEquals("00:00:05.00", ((TextView) row.findViewById(R.id.totalTime)).getText().toString());
    }

    @Test
    public void tappingATimingShowsItsDetail() {
        Intent detail = openFirstRow();
        assertEquals(TimingDetail.class.getName(), detail.getComponent().getClassName());

        // The detail is built from the captured intent. Its title must show the description, and
        // its list must hold one entry per lap, two here.
        TimingDetail screen = Robolectric.buildActivity(TimingDetail.class, detail).setup().get();
        assertEquals("Newer", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals(2, screen.getListAdapter().getCount());
    }

    @Test
    public void emailFromTheDetailSharesTheTiming() {
        Intent detail = openFirstRow();
        TimingDetail screen = Robolectric.buildActivity(TimingDetail.class, detail).setup().get();
        screen.findViewById(R.id.email).performClick();
        // Robolectric does not return results by itself, so the detail's result code is handed to
        // History, which must start a chooser. The chooser's EXTRA_INTENT must be a send intent
        // whose text includes the description.
        shadowOf(history).receiveResult(detail, shadowOf(screen).getResultCode(), null);

        Intent send = shadowOf(history).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Timing Description: Newer"));
    }

    @Test
    public void deleteFromTheDetailAsksThenRemovesTheTiming() {
        Intent detail = openFirstRow();
        // History is paused and stopped while the detail runs, and it comes back only after the
        // result arrives. The confirmation dialog is therefore looked up once History is in front
        // again.
        controller.pause().stop();
        TimingDetail screen = Robolectric.buildActivity(TimingDetail.class, detail).setup().get();
        screen.findViewById(R.id.delete).performClick();
        shadowOf(history).receiveResult(detail, shadowOf(screen).getResultCode(), null);
        controller.restart().start().resume();

        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming, followed by an idle so queued work runs, must leave one timing in both the
        // database and the adapter.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(1, storedTimings());
        assertEquals(1, history.getListAdapter().getCount());
    }

    @Test
    public void contextMenuDeletesTheTiming() {
        ListView list = history.getListView();
        // The row must already be laid out for getChildAt to return it. A long click on it sets up
        // the context menu, and the item with id 3 must delete the newer timing, which leaves
        // Older as the first item.
        View row = list.getChildAt(0);
        assertNotNull(row);
        row.performLongClick();

        history.onContextItemSelected(new RoboMenuItem(3));

        assertEquals(1, storedTimings());
        assertEquals("Older", ((Timing) list.getAdapter().getItem(0)).getDescription());
    }

    @Test
    public void clearAsksThenDeletesEveryTiming() {
        // Pressing the negative button must keep both timings. Confirming must delete every row,
        // empty the adapter and show the "History cleared." toast.
        history.findViewById(R.id.clear).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, storedTimings());

        history.findViewById(R.id.clear).performClick();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, storedTimings());
        assertEquals(0, history.getListAdapter().getCount());
        assertEquals("History cleared.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upGoesBackToTheMainScreen() {
        // android.R.id.home is the action bar's up item; History must start UltrachronLite with
        // FLAG_ACTIVITY_CLEAR_TOP set.
        history.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));

        Intent up = shadowOf(history).getNextStartedActivity();
        assertEquals(UltrachronLite.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
