/*
 * Lists saved timings from the timings table, newest first, and lets the user view, share or
 * delete one. A list click, a context menu or the detail screen's result code triggers these
 * actions. The tapped or long-pressed row is kept in the static selectedTiming, and every action
 * and result handler works on that timing. The store is opened in onCreate and closed in
 * onDestroy. A visit counter kept in its own preferences file limits the usage hint to the first
 * five visits.
 */
package zennevik.talkingstopwatch;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import zennevik.stopwatchcore.Timing;
import zennevik.stopwatchcore.TimingListAdapter;
import zennevik.stopwatchcore.TimingStore;

public class History extends ListActivity {

	/**
	 * Set by onListItemClick and onCreateContextMenu before any action on a row runs. It is public
	 * and static, so other classes can reach it while the detail screen is open.
	 */
	public static Timing selectedTiming = null;
	/**
	 * Result codes compared against resultCode in onActivityResult: 1 opens the delete
	 * confirmation and 2 shares the timing.
	 */
	public static int RESULT_DIALOG = 1;
	public static int RESULT_SHARE = 2;
	
	private ArrayList<Timing> timings = new ArrayList<Timing>();
	
	protected AlertDialog deleteTimingDialog = null;
	protected AlertDialog deleteAllDialog = null;
	String tag = "TalkingStopWatch";
	
	/**
	 * Count of visits to this screen. It is read in onStart and written back in onStop, and the
	 * hint shows while the stored value is below 5.
	 */
	int screenCounter;
	TimingStore database;

	/**
	 * Reads every row ordered by start_time descending and builds one Timing per row, with its
	 * laps, and then replaces the adapter. Calling it again therefore discards the current list
	 * objects. Indexes 0, 1 and 2 of the projection are _id, elapsed_time_string and description.
	 */
	final void loadTimings() {
		ArrayList<Timing> list = new ArrayList<Timing>();
		Cursor cursor = database.database.query("timings",
				new String[] { "_id", "elapsed_time_string", "description", "start_time", "stop_time" }, null, null,
				null, null, "start_time desc");
		// An empty table skips the loop, and the adapter is still replaced, so the screen shows no
		// rows.
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				Timing timing = new Timing();
				timing.setStartTime(cursor.getLong(0));
				timing.setTotalTime(cursor.getString(1));
				timing.description = cursor.getString(2);
				timing.setLaps(database.loadLaps(cursor.getLong(0)));
				list.add(timing);
				cursor.moveToNext();
			}
		}
		// Every row has been copied into Timing objects by now, so the cursor can be closed before
		// the adapter is built.
		cursor.close();
		timings = list;
		setListAdapter(new TimingListAdapter(this, R.layout.timing_row, timings)); 
	}
	
    private void viewTiming() {
		Intent i = new Intent(History.this, TimingDetail.class);
		// Request code 0. The detail screen's answer comes back through onActivityResult, where
		// only RESULT_DIALOG and RESULT_SHARE trigger anything.
		startActivityForResult(i, 0);
    }
    
    private void shareTiming() {
    	Intent email = new Intent(Intent.ACTION_SEND);
    	// The timing goes out as plain text from its toString, and the chooser offers every app
    	// that accepts ACTION_SEND with that type.
    	email.putExtra(Intent.EXTRA_TEXT, selectedTiming.toString());
    	email.putExtra(Intent.EXTRA_SUBJECT, "Timing");
    	email.setType("text/plain");
    	startActivity(Intent.createChooser(email, "Select an e-mail app to send the timing:"));
    }
    
    /**
     * Called after all timings were deleted: the hints start again from the first visit.
     */
    final void hideParts() {
    	screenCounter = 0;
    }
    
    final void highlightClear() {
    	Toast.makeText(this, "History cleared.", Toast.LENGTH_SHORT).show();
    }
    
    protected final void deleteTiming() {
    	// loadTimings keeps the row id in the start time, so the row is deleted by id. Removing it
    	// from the adapter then updates the list without a reload.
    	database.deleteTiming2(selectedTiming.getStartTime());
	   	((TimingListAdapter) getListAdapter()).remove(selectedTiming);
    	Toast.makeText(this, "Timing deleted.", Toast.LENGTH_SHORT).show();
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code, such as a cancelled detail screen, does nothing. The dialog's
		// buttons were attached once in onCreate, so only the message changes per timing.
		if (resultCode == RESULT_DIALOG) {
			deleteTimingDialog.setMessage(selectedTiming.getDescription());
			deleteTimingDialog.show();
		} 
		else if (resultCode == RESULT_SHARE) {
			shareTiming();
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Ids 1 to 3 are the ones added in onCreateContextMenu, which has already set
		// selectedTiming by the time an item is chosen.
		switch (item.getItemId()) {
		case 1:
			viewTiming();
			break;
		case 2:
			shareTiming();
			break;
		case 3:
			// From the context menu the timing is deleted at once, without the confirmation dialog
			// used for the detail screen's result.
			deleteTiming();
			break;
		default:
			return super.onContextItemSelected(item);
	    }
	    return true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history);
		
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		
		// Opened before loadTimings, which queries database.database directly.
		database = new TimingStore(this);
		database.open();

		loadTimings();
		
		registerForContextMenu(getListView());

		// Both dialogs are built once and reused for every delete request.
		deleteTimingDialog = new AlertDialog.Builder(this).create();  
		deleteTimingDialog.setTitle("Delete selected timing?");
		deleteTimingDialog.setButton("Yes", new ClearHistoryConfirmListener(this));
		deleteTimingDialog.setButton2("Cancel", new HistoryCancelListener(this));
		
		deleteAllDialog = new AlertDialog.Builder(this).create();  
		deleteAllDialog.setTitle("Delete all timings?");
		
		deleteAllDialog.setButton("Yes", new DeleteAllTimingsListener(this));
		deleteAllDialog.setButton2("Cancel", new HistoryDismissListener(this));

		Button clearButton = (Button)findViewById(R.id.clear);
		clearButton.setOnClickListener(new ClearHistoryPromptListener(this));
	}
	
	@Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // info.position indexes the adapter, which holds the timings in the newest-first order
        // from loadTimings.
        selectedTiming = (Timing) getListAdapter().getItem(info.position);
        
        menu.setHeaderTitle(selectedTiming.getDescription());
        menu.add(0, 1, 0, "View Timing");
        menu.add(0, 2, 0, "Share Timing");
        menu.add(0, 3, 0, "Delete Timing");
    }
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		selectedTiming = ((TimingListAdapter) getListAdapter()).getItem(position);
		viewTiming();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent uc = new Intent(this, UcApplication.mainClass);
			// CLEAR_TOP returns to an existing main activity and finishes the activities above it,
			// including this one, instead of stacking a new copy.
			uc.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    startActivity(uc);
			break;
		}
	    return super.onOptionsItemSelected(item);
	}
	

	@Override
	protected void onStart() {
		super.onStart();

		SharedPreferences history = getSharedPreferences("TalkingStopWatchHistoryFile", Context.MODE_PRIVATE);
		// For example, a stored 4 shows the hint and onStop then saves 5, so the hint stops
		// appearing. After hideParts resets the count to 0, the next five visits show it again.
		screenCounter = history.getInt("screenCounter", 0);
		if (screenCounter < 5) {
			Toast.makeText(this, "Click the row to view timing details, email timing, or delete.", Toast.LENGTH_LONG).show();
		}
		// Incremented on every start, including returns from the detail screen, so those also
		// count as visits.
		screenCounter++;
	}
	
	@Override
	protected void onStop() {
		super.onStop();

		SharedPreferences history = getSharedPreferences("TalkingStopWatchHistoryFile", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = history.edit();
    	// commit writes synchronously, so the count is on disk before onStop returns.
    	editor.putInt("screenCounter", screenCounter);
    	editor.commit();	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Opened in onCreate, so the store stays open while TimingDetail is shown.
		database.close();
	}
}
