/*
 * Lists saved timings from the timing database, newest first, and lets the user view, e-mail or
 * delete one. A row click or long-press stores the chosen timing in the static selectedTiming,
 * which the detail screen, e-mail, delete and confirmation steps all read afterwards. The database
 * adapter is opened in onCreate before the list loads and closed in onDestroy. A visit counter
 * kept in its own preference file decides whether the usage hint appears.
 */
package zennevik.talkingstopwatchlite;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import zennevik.stopwatchcore.Timing;
import zennevik.stopwatchcore.TimingAdapter;
import zennevik.stopwatchcore.TimingDbAdapter;

public class History extends ListActivity {
/**
 * Replaced as a whole on each loadTimings call.
 */
private ArrayList timingList = new ArrayList();   	
/**
 * Null until the first row click or long-press sets it.
 */
public static Timing selectedTiming = null;
/**
 * Matched against the result code in onActivityResult: 1 leads to the delete confirmation and 2 to
 * e-mail.
 */
public static int viewResultCode = 1;
public static int emailResultCode = 2;
TimingDbAdapter dbHelper;
protected AlertDialog deleteDialog = null;
protected AlertDialog deleteAllDialog = null;
int screenCounter;
String logTag = "TalkingStopWatch";

// Resets the counter of history screen visits.
static int resetScreenCounter(History history) {
	history.screenCounter = 0;
	return 0;
}

static void showHistoryClearedToast(History history) {
	Toast.makeText(history, "History cleared.", Toast.LENGTH_SHORT).show();
}

/**
 * Builds one Timing per row from the id, elapsed time string and description, ordered by
 * start_time descending so the latest timing comes first. Each timing's laps come from a separate
 * fetchLaps query keyed by its id. On an empty table moveToFirst returns false, and the list stays
 * empty. The cursor is closed before the adapter is built, because only the Timing objects are
 * kept.
 */
final void loadTimings() {
	ArrayList timings = new ArrayList();
	// start_time and stop_time are selected, but only columns 0 to 2 are read.
	Cursor cursor = dbHelper.database.query("timings",
			new String[]{"_id", "elapsed_time_string", "description", "start_time", "stop_time"}, null, null, null,
			null, "start_time desc");
	if (cursor.moveToFirst()) {
		while (!cursor.isAfterLast()) {
			Timing timing = new Timing();
			timing.setId(cursor.getLong(0));
			timing.setElapsedTimeString(cursor.getString(1));
			timing.setDescription(cursor.getString(2));
			timing.setLaps(dbHelper.fetchLaps(cursor.getLong(0)));
			timings.add(timing);
			cursor.moveToNext();
		}
	}
	cursor.close();
	timingList = timings;
	TimingAdapter adapter = new TimingAdapter(this, timingList);
	setListAdapter(adapter);
}
 
private void openTimingDetail() {
	Intent i = new Intent(History.this, TimingDetail.class);
	startActivityForResult(i, 0);
}

/**
 * The message/rfc822 type limits the chooser to mail apps, and the body is selectedTiming's
 * toString text.
 */
private void emailTiming() {
    Intent i = new Intent(android.content.Intent.ACTION_SEND);
    i.putExtra(android.content.Intent.EXTRA_TEXT, selectedTiming.toString()); 
    i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Timing");         
    i.setType("message/rfc822");
    startActivity(Intent.createChooser(i, "Select an e-mail app to send the timing:"));
}

/**
 * Removes the timing from both the store and the adapter, so the list updates without a reload.
 */
protected final void deleteTiming() {
	dbHelper.deleteTiming(selectedTiming.getId());
	((TimingAdapter) getListAdapter()).remove(selectedTiming);
	Toast.makeText(History.this, "Timing deleted.", Toast.LENGTH_SHORT).show();
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// The request code is ignored. For example, a result of 1 shows the delete confirmation with
	// the description as its message, and 2 opens the e-mail chooser. Any other result, such as
	// RESULT_CANCELED (0), does nothing.
	if (resultCode == viewResultCode) {
		deleteDialog.setMessage(selectedTiming.getDescription());
		deleteDialog.show();
	}
	else if (resultCode == emailResultCode) {
		emailTiming();
	}
}

@Override
public boolean onContextItemSelected(MenuItem item) {
	boolean success = true;
    // Ids 1 to 3 match those added in onCreateContextMenu. Deleting here skips the confirmation
    // dialog.
    switch(item.getItemId()) {
    case 1:
    	openTimingDetail();
        break;
    case 2:
		emailTiming();
        break;
    case 3:
    	deleteTiming();
        break;
    default:
        success = super.onContextItemSelected(item);
        break;
    }
    return success;
}

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
	setContentView(R.layout.history);
	
	dbHelper = new TimingDbAdapter(this);
	// The store must be open before loadTimings, which queries dbHelper.database directly.
	dbHelper.open();
	loadTimings();
	registerForContextMenu(getListView());
	
	// Both dialogs are built once and reused; deleteDialog gets its message set in
	// onActivityResult just before each show.
	deleteDialog = new AlertDialog.Builder(History.this).create();
	deleteDialog.setTitle("Delete selected timing?");
	deleteDialog.setButton("Yes", new ConfirmDeleteListener(this));
	deleteDialog.setButton2("Cancel", new CancelDeleteListener(this));

	deleteAllDialog = new AlertDialog.Builder(History.this).create();
	deleteAllDialog.setTitle("Delete all timings?");
	deleteAllDialog.setButton("Yes", new ConfirmClearListener(this));
	deleteAllDialog.setButton2("Cancel", new CancelClearListener(this));

	Button btnClear = (Button) findViewById(R.id.clear);
	
	btnClear.setOnClickListener(new ClearClickListener(this));
}

@Override
public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	super.onCreateContextMenu(menu, v, menuInfo);
	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
	// The long-pressed row becomes the target of whichever menu action follows.
	selectedTiming = (Timing)this.getListAdapter().getItem(info.position);
	menu.setHeaderTitle(selectedTiming.getDescription());

	menu.add(0, 1, 0, "View Timing");
	menu.add(0, 2, 0, "Email Timing");
	menu.add(0, 3, 0, "Delete Timing");
}

@Override
protected void onListItemClick(ListView l, View v, int position, long id) {
	History.selectedTiming = (Timing) ((TimingAdapter) getListAdapter()).getItem(position);
    openTimingDetail();
}

@Override
protected void onStart() {
	super.onStart();
	Log.d(logTag, "Entering getPreferences()");
	
	SharedPreferences preferences = getSharedPreferences("TalkingStopWatchHistoryFile", 0); 
	screenCounter = preferences.getInt("screenCounter", 0);
	
	// The hint appears on the first five visits. A stored count of 4 still shows it and is then
	// saved as 5 in onStop, after which the hint no longer appears.
	if (screenCounter < 5) {
    	Toast.makeText(History.this, "Click the row to view timing details, email timing, or delete.", Toast.LENGTH_LONG).show();
	}
	screenCounter++;
}

@Override
protected void onStop() {
	super.onStop();
	
	Log.d(logTag, "Entering savePreferences()");

	SharedPreferences myPreferences = getSharedPreferences("TalkingStopWatchHistoryFile", 0); 

	SharedPreferences.Editor editorDefault = myPreferences.edit();
	
	editorDefault.putInt("screenCounter", screenCounter);
	
    editorDefault.commit();	
}

@Override
protected void onDestroy() {
	super.onDestroy();
	// Opened in onCreate, so the store stays open while TimingDetail is shown.
	dbHelper.close();
}

}
