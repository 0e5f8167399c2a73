/*
 * Opens the "talkingstopwatch" SQLite database at schema version 2 and creates the timings, laps
 * and favorites tables when the database is new.
 */
package zennevik.stopwatchcore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

final class StopwatchDatabaseHelper extends SQLiteOpenHelper {

	StopwatchDatabaseHelper(Context context) {
		super(context, "talkingstopwatch", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Runs only when no database exists yet; laps link to timings through timing_id, and no
		// foreign key is declared.
		db.execSQL("create table timings (_id integer primary key autoincrement, description text not null, "
				+ "elapsed_time_string text, start_time integer, stop_time integer, pause_time integer);");
		db.execSQL("create table laps (_id integer primary key autoincrement, lap_id integer, timing_id integer, description text not null, "
				+ "start_time integer, total_time text, elapsed_time text);");
		db.execSQL("create table favorites (_id integer primary key autoincrement, description text not null, "
				+ "time integer, alarm text);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Called when the stored version is older than 2; this body only writes a warning to the
		// log.
		Log.w("TalkingStopWatch", "Upgrading database from version " + oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
	}
}
