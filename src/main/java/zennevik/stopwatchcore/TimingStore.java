/*
 * Saves finished timings and their laps to the SQLite database, reads laps back, and deletes
 * timings. Each timing is one timings row, and its laps are laps rows whose timing_id holds that
 * row's _id.
 */
package zennevik.stopwatchcore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;

/**
 * open() must be called before any other method, because database is null until then.
 */
public final class TimingStore {

	private final Context context;
	private StopwatchDatabaseHelper helper;
	public SQLiteDatabase database;

	public TimingStore(Context cont) {
		this.context = cont;
	}

	/**
	 * Runs inside storeTiming's transaction, so the laps and their timing row are committed or
	 * rolled back together.
	 */
	private void insertLaps(ArrayList<Lap> laps, long timingId) {

		for (Lap lap : laps) {
			ContentValues lapVals = new ContentValues();
			lapVals.put("lap_id", lap.lapId);
			lapVals.put("timing_id", timingId);
			lapVals.put("description", lap.description);
			lapVals.put("start_time", lap.startTime);
			lapVals.put("total_time", lap.totalTime);
			lapVals.put("elapsed_time", lap.elapsedTime);
			database.insert("laps", null, lapVals);
		}
	}

	public long storeTiming(Timing timing) {

		long rowId = 0;
		try {
			database.beginTransaction();
			ContentValues timingVals = new ContentValues();
			// A blank description is replaced by "Start Time: " followed by getStopTime()
			// formatted in the device locale.
			if (timing.getDescription().equals("")) {
				Date dat = new Date(timing.getStopTime());
				timing.description = "Start Time: " + dat.toLocaleString();
			}
			timingVals.put("description", timing.getDescription());
			timingVals.put("elapsed_time_string", timing.getTotalTime());
			// start_time is filled from getStopTime() and stop_time from getDuration(); anything
			// reading these rows must use the same mapping.
			timingVals.put("start_time", timing.getStopTime());
			timingVals.put("stop_time", timing.getDuration());
			timingVals.put("pause_time", timing.getPausedTime());

			// rowId stays 0 if any step throws before this insert, for example when open() failed
			// and database is null.
			rowId = database.insert("timings", null, timingVals);
			insertLaps(timing.getLaps(), rowId);
			// Reached only when no step threw; without it, endTransaction rolls everything back.
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("TalkingStopWatch", "Exception while in storeTiming() " + e.getMessage());
		} finally {
			// A failed insert still ends the transaction, rolled back, so the database is not left locked.
			if (database != null && database.inTransaction()) database.endTransaction();
		}
		return rowId;
	}

	/**
	 * On failure, database stays null and the error is only logged; the method returns this so
	 * calls can be chained, as in new TimingStore(c).open().
	 */
	public TimingStore open() {

		try {
			helper = new StopwatchDatabaseHelper(context);
			database = helper.getWritableDatabase();
		} catch (Exception e) {
			Log.e("TalkingStopWatch", "Exception while in open() " + e.getMessage());
		}
		return this;
	}

	/**
	 * Deletes the laps before their timing row, and returns true only when a timings row was
	 * removed, so an unknown id or an error gives false.
	 */
	public boolean deleteTiming2(long rowId) {
		Log.w("TalkingStopWatch", "deleteTiming(): " + rowId);
		boolean result = false;
		int deleted = 0;

		try {
			database.delete("laps", "timing_id=" + rowId, null);
			deleted = database.delete("timings", "_id=" + rowId, null);
			Log.w("TalkingStopWatch", "deleted: " + deleted);

		} catch (Exception e) {
			Log.e("TalkingStopWatch", "Exception while in deleteTiming() " + e.getMessage());
			Log.e("TalkingStopWatch", Log.getStackTraceString(e));
		}

		if (deleted > 0) {
			result = true;
		}
		return result;
	}

	public ArrayList<Lap> loadLaps(long timingId) {
		ArrayList<Lap> laps = new ArrayList<Lap>();

		// Only description, elapsed_time and total_time are copied, so lapId, startTime and
		// lapDuration keep their defaults; an id with no laps gives an empty list.
		Cursor cursor = database.rawQuery("select _id, description, elapsed_time, total_time from laps where timing_id="
				+ timingId, null);

		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {

				Lap lap = new Lap();
				lap.description = cursor.getString(1);
				lap.elapsedTime = cursor.getString(2);
				lap.totalTime = cursor.getString(3);
				laps.add(lap);

				cursor.moveToNext();
			}
		}

		cursor.close();
		return laps;
	}

	public void close() {
		try {
			helper.close();
		} catch (Exception e) {
			Log.e("TalkingStopWatch", "Exception while in close() " + e.getMessage());
		}
	}
}
