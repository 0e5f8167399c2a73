/*
 * Runs the stopwatch screen. Start/stop and lap/reset actions come from the two buttons or, when
 * enabled, the volume keys, and they drive a chronometer view bound to a TimingSession; each lap
 * becomes a TimerSnapshot in the list. When the activity stops, the session is written to the
 * TimingDatabase and its row id goes into the TS_PREFS preferences. The next onStart reloads that
 * row and deletes it, so the row only carries the session across the stop. Resetting a stopped
 * watch archives the session to history, trims history to eight rows and can show the upgrade
 * prompt. The menu toggles speech, screen-on and display color, and can email the timing.
 */
package zennevik.talkingstopwatchlite;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.MyChronometer;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;

import zennevik.stopwatchcore.LapListAdapter;
import zennevik.stopwatchcore.NotificationController;
import zennevik.stopwatchcore.StopwatchPreferences;
import zennevik.stopwatchcore.TimeFormatter;
import zennevik.stopwatchcore.TimerSnapshot;
import zennevik.stopwatchcore.TimingDatabase;
import zennevik.stopwatchcore.TimingSession;
import zennevik.widgets.TextEntryDialog;

public class TalkingStopwatch extends ListActivity
{
	PowerManager powerManager = null;
	
	/**
	 * True while the watch is timing; stored as "started" in onStop and restored in onStart so the
	 * buttons come back in the right state.
	 */
	boolean running = false;
	boolean fresh = true;
	TimingSession timing = new TimingSession();
	/**
	 * Number the next lap will get. It starts at 1, so a value above 1 means at least one lap has
	 * been recorded.
	 */
	int lapCount = 1;
	/**
	 * Most recent lap; addLap reads only its endTime as the next lap's start, which is why onStart
	 * restores just that field.
	 */
	TimerSnapshot lastLap = null;
	/**
	 * Lap whose description is being edited; while it is null, setDescription edits the timing
	 * description instead.
	 */
	TimerSnapshot editingLap = null;
	/**
	 * List position of editingLap, or -1 for none; persisted so an open lap edit can be found
	 * again after a restart.
	 */
	int selectedPosition = -1;
	boolean speechEnabled = true;
	boolean startStopKey = false;
	boolean lapResetKey = false;
	boolean addLapWithStop = false;
	boolean autoStart = true;
	boolean hundredths = true;
	/**
	 * True puts new laps at the top of the list, false appends them at the bottom.
	 */
	protected boolean lapOrder = true;
	boolean forceFeedback = true;
	boolean stayAwake;
	Vibrator vibrator = null;
	
	MyChronometer chronometer = null;
	private TextView hoursView;
	private TextView tenthsView;
	TextView descriptionView;
	View rootView;
	/**
	 * Holds a color resource id, not a color value; it is compared with R.color ids to check the
	 * matching menu item.
	 */
	static int ledColor;
	
	AlertDialog.Builder upgradeDialog;
	boolean checkHistoryLimit = true;
	
	String logTag = "TalkingStopWatch";
	
	/**
	 * Replaced by a new instance after cancel() before each spoken announcement.
	 */
	private NotificationController speaker;
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	Log.d(logTag, "Entering onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        getResources();
        chronometer = (MyChronometer) findViewById(R.id.widget31);
        rootView = findViewById(R.id.widget28);
        
        hoursView = (TextView) findViewById(R.id.hoursView);
        tenthsView = (TextView) findViewById(R.id.tenthsView);
        tenthsView.setText("\"0");
        
        Typeface tf = null;
        tf = Typeface.createFromAsset(hoursView.getContext().getAssets(), "fonts/LCD-N.TTF");
        
        hoursView.setTypeface(tf);
        tenthsView.setTypeface(tf);
        
        Button startStopButton = (Button) findViewById(R.id.startStop);
		startStopButton.setBackgroundResource(R.drawable.greenbutton_background);
		startStopButton.requestFocus();

		// The list starts bound to the empty session's laps; onStart rebinds it when a stored
		// session is restored.
		LapListAdapter empty = new LapListAdapter(TalkingStopwatch.this, timing.getLaps());
		setListAdapter(empty);
		
		// The builder is kept and shown later by saveTimingForReset when history goes over its
		// limit.
		AlertDialog.Builder b = new AlertDialog.Builder(this)
		.setTitle("Upgrade")
		.setMessage("The lite version is limited to 8 history items. Please clear the timing history or upgrade to the paid version to stop seeing this message.")
		.setPositiveButton("Upgrade", new UpgradeDialogListener(TalkingStopwatch.this))
		.setNeutralButton("Ok", new OkDialogListener(TalkingStopwatch.this))
		.setNegativeButton("Open History", new OpenHistoryListener(TalkingStopwatch.this));
		upgradeDialog = b;
		
		speaker = new NotificationController(getBaseContext());
		chronometer.setHoursView(hoursView);
		chronometer.setTenthsView(tenthsView);
		chronometer.setText("00'00");
		chronometer.setTiming(timing);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		
		descriptionView = (TextView) findViewById(R.id.widget30);
		descriptionView.setOnClickListener(new DescriptionClickListener(TalkingStopwatch.this));
		startStopButton.setOnClickListener(new StartStopButtonListener(TalkingStopwatch.this));

		final Button resetButton = (Button) findViewById(R.id.reset);
		resetButton.setBackgroundResource(R.drawable.greybutton_background);
		resetButton.setOnClickListener(new ResetButtonListener(TalkingStopwatch.this));
    }
    
    @Override
    protected void onStart()
    {
    	Log.d(logTag, "Entering onStart()");
    	super.onStart();
    	Log.d(logTag, "Entering start()");
    	Log.d(logTag, "Entering getPreferences()");
		// Two stores are read: TS_PREFS holds state this activity writes in onStop, and the
		// default preferences hold user settings from the preferences screen.
		final SharedPreferences savedValues = getSharedPreferences(TS_PREFS, MODE_PRIVATE);
		final SharedPreferences defaultValues = PreferenceManager.getDefaultSharedPreferences(this);
		running = savedValues.getBoolean("started", false);
		speechEnabled = savedValues.getBoolean("speechEnabled", true);
		ledColor = savedValues.getInt("ledColor", R.color.cyan);
		setLedColor(ledColor);
		stayAwake = savedValues.getBoolean("stayAwake", false);
		long timing_id = savedValues.getLong("timing_id", 0);
		
		forceFeedback = defaultValues.getBoolean("forceFeedback", true);
		lapOrder = defaultValues.getBoolean("lapOrder", true);
		startStopKey = defaultValues.getBoolean("startStop", true);
		lapResetKey = defaultValues.getBoolean("lapReset", true);
		addLapWithStop = defaultValues.getBoolean("addLapWithStop", true);
		hundredths = defaultValues.getBoolean("hundrenths", true);
		chronometer.a = hundredths;
		speaker.hundredths = hundredths;
		
		//set the timer font size
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Pixels are converted to density-independent units, e.g. 1920 px at density 2.0 gives
		// 960, which picks the largest text sizes.
		float screenWidth = metrics.widthPixels / metrics.density;
		float screenHeight = metrics.heightPixels / metrics.density;
		
		// Width is tested before height, so a layout wide enough always gets the 300 size whatever
		// its height.
		if(screenWidth >= 960)
		{
			hoursView.setTextSize(150);
			chronometer.setTextSize(300);
			tenthsView.setTextSize(150);
		}
		else if(screenHeight >= 960)
		{
			hoursView.setTextSize(110);
			chronometer.setTextSize(230);
			tenthsView.setTextSize(110);
		}
		else if(hundredths)
		{
			hoursView.setTextSize(40);
			chronometer.setTextSize(95);
			tenthsView.setTextSize(40);
		}
		else
		{
			hoursView.setTextSize(50);
			chronometer.setTextSize(95);
			tenthsView.setTextSize(45);
		}
		
		if(stayAwake)
		{
			keepScreenOn();
		}
		// A nonzero id means onStop saved a session; zero means only the title was kept.
		if(timing_id != 0)
		{
			// The row is deleted as it is read; if it is gone, a fresh session takes its place so
			// timing is never null.
			TimingSession t = retrieveAndRemoveTiming(timing_id);
			timing = t;
			if(timing == null)
			{
				timing = new TimingSession();
			}
			descriptionView.setText(timing.getDescription());
			
			selectedPosition = savedValues.getInt("selectedItemPosition", -1);
			// Only the end time of the last lap is stored; 0 stands for no lap.
			long oldLapId = savedValues.getLong("oldLap", 0L);
			if(oldLapId > 0L)
			{
				lastLap = new TimerSnapshot();
				lastLap.endTime = oldLapId;
			}
			else
			{
				lastLap = null;
			}
		}
		else
		{
			final String savedTitle = savedValues.getString("title", "");
			timing.setDescription(savedTitle);
			if(savedTitle.equals(""))
			{
				descriptionView.setText(R.string.click_to_enter_description);
			}
			else
			{
				descriptionView.setText(savedTitle);
			}
		}
		
		// A start time of zero means the session never started, so there are no laps to show.
		if(timing.getStartTime() > 0L)
		{
			chronometer.setTiming(timing);
			LapListAdapter adapter = new LapListAdapter(TalkingStopwatch.this,
					timing.getLaps());
			setListAdapter(adapter);

			try
			{
				// The stored position may not exist in the reloaded list; the catch then drops the
				// pending edit.
				if (selectedPosition >= 0)
				{
					editingLap = (TimerSnapshot) adapter.getItem(selectedPosition);
				}
			}
			catch (IndexOutOfBoundsException e)
			{
				Log.e(logTag, "IndexOutOfBounds detected while gettign selectedLap for position: " + selectedPosition);
				editingLap = null;
				selectedPosition = -1;
			}

			if (timing.getLaps().size() > 0)
			{
				// With three stored laps the next lap is numbered 4.
				lapCount = timing.getLaps().size() + 1;
				showLapHeaders();
			}
		}
		// Restores the Stop and Lap labels and red button when the watch was running before the
		// activity stopped.
		if(running)
		{
			Button startStopButton = (Button) findViewById(R.id.startStop);
			startStopButton.setBackgroundResource(R.drawable.redbutton_background);
			startStopButton.setText("Stop");
			Button resetButton = (Button) findViewById(R.id.reset);
			resetButton.setText("Lap");
			chronometer.b();
		}
		else
		{
			chronometer.e();
		}
    }
    
    @Override
	protected void onStop()
	{
    	Log.d(logTag, "Entering onStop()");
		super.onStop();
    	Log.d(logTag, "Entering stop()");
		// Stays 0 when nothing is saved, which sends the next onStart down the title-only path.
		long timing_id = 0L;
        if (!running && timing.hasData())
        {
        	// We're not running, and we have a timing to save
        	timing_id = saveTiming(timing);
        }
        else if(running && timing != null)
		{
			// A running session is saved even without data so its start time survives the stop.
			timing_id = saveTiming(timing);
			chronometer.c();
		}
        
        Log.d(logTag, "Entering savePreferences()");
		SharedPreferences settings = getSharedPreferences(TS_PREFS, MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putBoolean("started", running);
	    editor.putBoolean("speechEnabled", speechEnabled);
	    editor.putString("title", timing.getDescription());
	    editor.putInt("ledColor", ledColor);
	    editor.putBoolean("stayAwake", stayAwake);
	    editor.putLong("timing_id", timing_id);
	    editor.putInt("selectedItemPosition", selectedPosition);
	    if(lastLap != null)
	    {
	    	editor.putLong("oldLap", lastLap.endTime);
	    }
	    else
	    {
	    	editor.putLong("oldLap", 0L);
	    }
	    // commit() writes synchronously, so the values are stored before the activity goes further
	    // into the background.
	    editor.commit();
	}
    
    /**
     * Opens a database connection for this one save and closes it; the returned row id is what
     * onStop stores as "timing_id".
     */
    private long saveTiming(TimingSession timeToSave)
	{
    	Log.d(logTag, "Entering saveTiming()");
		TimingDatabase tdb = new TimingDatabase(this);
		tdb.open();
		long id = tdb.saveTiming(timeToSave);
		tdb.close();
		return id;
	}
    
    private void keepScreenOn()
    {
    	rootView.setKeepScreenOn(true);
    }
    
    /**
     * The color argument is a resource id. If looking it up throws, cyan is used for the views,
     * while ledColor keeps the id that was passed in.
     */
    private void setLedColor(int color)
    {
    	ledColor = color;
    	TextView hoursView = (TextView) findViewById(R.id.hoursView);
		TextView tenthsView = (TextView) findViewById(R.id.tenthsView);
		int finalColor = 0;
    	try
    	{
    		finalColor = getResources().getColor(color);
    	}
    	catch(Exception e)
    	{
    		color = R.color.cyan;
    		finalColor = getResources().getColor(color);
    	}
    	chronometer.setTextColor(finalColor);
    	hoursView.setTextColor(finalColor);
    	tenthsView.setTextColor(finalColor);
    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Item ids are the values onOptionsItemSelected switches on: 1 speech, 2 to 5 and 10
		// colors, 6 stay awake, 7 history, 8 preferences, 9 email.
		menu.add(Menu.NONE, 7, Menu.NONE, "History")
			.setIcon(R.drawable.history_icon);
		
		MenuItem emailMenuItem = menu.add(Menu.NONE, 9, Menu.NONE, "Email");
		// Email is offered only when the watch is stopped and the session has data to send.
		if(!running && timing.hasData())
		{
			emailMenuItem.setEnabled(true);
		}
		else
		{
			emailMenuItem.setEnabled(false);
		}
		emailMenuItem.setIcon(R.drawable.ic_menu_send);
		
		SubMenu colorMenu = menu.addSubMenu("Display Color");
		colorMenu.setIcon(R.drawable.led_icon);
		MenuItem blue = colorMenu.add(1, 2, Menu.NONE, "Blue");
		if(ledColor == R.color.blue)
		{
			blue.setChecked(true);
		}
		MenuItem cyan = colorMenu.add(1, 10, Menu.NONE, "Cyan");
		if(ledColor == R.color.cyan)
		{
			cyan.setChecked(true);
		}
		MenuItem green = colorMenu.add(1, 3, Menu.NONE, "Green");
		if(ledColor == R.color.green)
		{
			green.setChecked(true);
		}
		MenuItem red = colorMenu.add(1, 4, Menu.NONE, "Red");
		if(ledColor == R.color.red)
		{
			red.setChecked(true);
		}
		MenuItem white = colorMenu.add(1, 5, Menu.NONE, "White");
		if(ledColor == R.color.white)
		{
			white.setChecked(true);
		}
		// Group 1 is made exclusively checkable, so checking one color unchecks the others.
		colorMenu.setGroupCheckable(1, true, true);
		
		if (speechEnabled)
		{
			menu.add(Menu.NONE, 1, Menu.NONE,
				"Speech").setIcon(R.drawable.btn_toggle_on);
		}
		else
		{
			menu.add(Menu.NONE, 1, Menu.NONE,
				"Speech").setIcon(R.drawable.btn_toggle_off);
		}
		
		if(stayAwake)
		{
			menu.add(Menu.NONE, 6, Menu.NONE, "Stay Awake")
			.setIcon(R.drawable.btn_toggle_on);
		}
		else
		{
			menu.add(Menu.NONE, 6, Menu.NONE, "Stay Awake")
			.setIcon(R.drawable.btn_toggle_off);
		}
		
		menu.add(Menu.NONE, 8, Menu.NONE, "More").setIcon(android.R.drawable.ic_menu_more);
	    return true;
	}
    
    /**
     * Runs before each showing of the menu, because running state, data and color can change after
     * onCreateOptionsMenu built it once.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
    	MenuItem emailMenuItem = menu.findItem(9);
		if(!running && timing.hasData())
		{
    		emailMenuItem.setEnabled(true);
		}
    	else
    	{
    		emailMenuItem.setEnabled(false);	
    	}
    	
		MenuItem blue = menu.findItem(2);
		if(ledColor == R.color.blue)
		{
			blue.setChecked(true);
		}
		MenuItem cyan = menu.findItem(10);
		if(ledColor == R.color.cyan)
		{
			cyan.setChecked(true);
		}
		MenuItem green = menu.findItem(3);
		if(ledColor == R.color.green)
		{
			green.setChecked(true);
		}
		MenuItem red = menu.findItem(4);
		if(ledColor == R.color.red)
		{
			red.setChecked(true);
		}
		MenuItem white = menu.findItem(5);
		if(ledColor == R.color.white)
		{
			white.setChecked(true);
		}
    	return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	switch (item.getItemId())
		{
    	case 2:
    		setLedColor(R.color.blue);
    		break;
    	case 10:
    		setLedColor(R.color.cyan);
    		break;
    	case 3:
    		setLedColor(R.color.green);
    		break;
    	case 4:
    		setLedColor(R.color.red);
    		break;
    	case 5:
    		setLedColor(R.color.white);
    		break;
    	case 1:
			// The speech and stay-awake items swap their own icon here, since onPrepareOptionsMenu
			// does not refresh them.
			if(speechEnabled)
			{
				speechEnabled = false;
				item.setIcon(R.drawable.btn_toggle_off);
			}
			else
			{
				speechEnabled = true;
				item.setIcon(R.drawable.btn_toggle_on);
			}
    		break;
		case 6:
			if(stayAwake)
			{
				stayAwake = false;
				item.setIcon(R.drawable.btn_toggle_off);
				rootView.setKeepScreenOn(false);
			}
			else 
			{
				stayAwake = true;
				item.setIcon(R.drawable.btn_toggle_on);
				keepScreenOn();
			}
			break;
		case 7:
			startActivity(new Intent(TalkingStopwatch.this, History.class));
			break;
		case 9:
			// An empty description is replaced by the start time before sending; the change stays
			// on the session afterwards.
			if(timing.getDescription().equals(""))
			{
		    	timing.setDescription("Start Time: " + new Date(timing.getStartTime()).toLocaleString());
			}
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.putExtra(Intent.EXTRA_TEXT, timing.toString());
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Timing");
			// The message/rfc822 type limits the chooser to apps that handle mail.
			emailIntent.setType("message/rfc822");
			startActivity(Intent.createChooser(emailIntent, "Select an e-mail app to send the timing:"));
			break;
		case 8:
			startActivity(new Intent(getBaseContext(), StopwatchPreferences.class));
			break;
			default:
				// Unknown ids return false so the framework can handle them.
				return false;
		}
    	return true;
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
    	TextEntryDialog dialog = null;
    	switch(id)
    	{
    	// Both dialogs are TextEntryDialogs reporting back to this activity through
    	// setDescription; any other id yields null.
    	case TIMING_DESCRIPTION_DIALOG:
    		dialog = new TextEntryDialog(this, "Timing Description:", this);
    		break;
    	case LAP_EDIT_DIALOG:
    		dialog = new TextEntryDialog(this, "Edit lap description", this);
    		break;
    	}
    	return dialog;
    }
    
    @Override
	protected void onPrepareDialog(int id, Dialog dialog)
    {
    	// Dialogs are created once and reused, so the current text is loaded here on every
    	// showing.
    	super.onPrepareDialog(id, dialog);
    	if(id == LAP_EDIT_DIALOG)
    	{
    		TextEntryDialog tDialog = (TextEntryDialog) dialog;
    		// editingLap is set by onListItemClick just before showDialog, so it is non-null on
    		// this path.
    		tDialog.setText(editingLap.label);
    		tDialog.setListener(this);
    	}
    	else if(id == TIMING_DESCRIPTION_DIALOG)
    	{
    		TextEntryDialog tDialog = (TextEntryDialog) dialog;
    		tDialog.setText(timing.getDescription());
    		tDialog.setListener(this);
    	}
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	Log.d(logTag, "Entering onKeyDown()");
    	switch(keyCode)
    	{
    	// Volume up maps to start/stop and volume down to lap/reset when those settings are on;
    	// otherwise the keys keep their normal volume behaviour.
    	case KeyEvent.KEYCODE_VOLUME_UP:
    		if(startStopKey)
    		{
    			toggleStartStop();
    			return true;
    		}
    		break;
    	case KeyEvent.KEYCODE_VOLUME_DOWN:
    		if(lapResetKey)
    		{
    			resetTiming();
    			return true;
    		}
    		break;
    	}
    	
		return super.onKeyDown(keyCode, event);
    }
    
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
    {
    	Log.d(logTag, "Entering onKeyUp()");
    	switch(keyCode)
    	{
    	case KeyEvent.KEYCODE_VOLUME_UP:
    		// Returning the setting consumes the key-up only for keys that were mapped in
    		// onKeyDown.
    		return startStopKey;
    	case KeyEvent.KEYCODE_VOLUME_DOWN:
    		return lapResetKey;
    	}
    	return false;
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
    	LapListAdapter lad = (LapListAdapter) getListAdapter();
    	// Position and lap are stored first because onPrepareDialog and setDescription read them.
    	selectedPosition = position;
    	editingLap = (TimerSnapshot) lad.getItem(position);
    	showDialog(LAP_EDIT_DIALOG);
    }
    
    final void toggleStartStop()
    {
    	if(running)
    	{
    		chronometer.c();
    		// A final "<Stopped>" lap is added only when laps already exist, so a run with no laps
    		// gets no lone stop row.
    		if(addLapWithStop && lapCount > 1)
			{
				addLap(true);
			}
    		if(forceFeedback)
			{
				vibrator.vibrate(20);
			}
			running = false;			
			Button startStopButton = (Button) findViewById(R.id.startStop);
			startStopButton.setBackgroundResource(R.drawable.greenbutton_background);
			startStopButton.setText("Start");
			final Button resetButton = (Button) findViewById(R.id.reset);
			resetButton.setText("Reset");
			if(speechEnabled)
			{
				// The previous announcement is cancelled and a new controller is made with the
				// current hundredths setting before the stop time is spoken.
				speaker.cancel();
				speaker = new NotificationController(getBaseContext());
				speaker.hundredths = hundredths;
				speaker.showStopped(chronometer.b);
			}
    	}
    	else
    	{
    		if(fresh)
    		{
    			fresh = false;
    		}
			Button startStopButton = (Button) findViewById(R.id.startStop);
			startStopButton.setBackgroundResource(R.drawable.redbutton_background);
			startStopButton.setText("Stop");
			final Button resetButton = (Button) findViewById(R.id.reset);
			resetButton.setText("Lap");
			chronometer.a();
    		running = true;
			if(forceFeedback)
			{
				vibrator.vibrate(20);
			}
    	}
    }
    
    final void resetTiming()
    {
		// While running, this is the Lap action; when stopped, it resets the watch.
		if(running)
		{
			addLap(false);
		}
		else
		{
			LapListAdapter lad = (LapListAdapter) getListAdapter();
			if(forceFeedback)
			{
				vibrator.vibrate(20);
			}
			
			// Set up the lap timing
			lapCount = 1;
			lastLap = null;
			
			// Make the header invisible
			final TextView lapTimeHeaderView = (TextView) findViewById(R.id.lapTimeHeader);
			lapTimeHeaderView.setVisibility(View.INVISIBLE);
			final TextView lapIdHeaderView = (TextView) findViewById(R.id.lapIdHeader);
			lapIdHeaderView.setVisibility(View.INVISIBLE);
			final TextView totalTimeHeaderView = (TextView) findViewById(R.id.totalTimeHeader);
			totalTimeHeaderView.setVisibility(View.INVISIBLE);
			
			fresh = true;
			
			//Save the current timing before we start over
			TimingSession tSave = timing;
			// The session is archived to history before its laps are cleared from the list.
			saveTimingForReset(tSave);
			lad.clear();

			//Get rid of the current timing and construct a new one
			ArrayList<TimerSnapshot> laps = timing.getLaps();
			// The emptied lap list object is handed to the new session rather than a new list, and
			// the chronometer is pointed at the new session.
			timing = new TimingSession();
			timing.setLaps(laps);
			chronometer.setTiming(timing);
			chronometer.d();
			
			//Update the description
			descriptionView.setText(R.string.click_to_enter_description);
		}
    }
    
    private void showLapHeaders()
    {
    	final TextView lapTimeHeaderView = (TextView) findViewById(R.id.lapTimeHeader);
		lapTimeHeaderView.setVisibility(View.VISIBLE);
		final TextView lapIdHeaderView = (TextView) findViewById(R.id.lapIdHeader);
		lapIdHeaderView.setVisibility(View.VISIBLE);
		final TextView totalTimeHeaderView = (TextView) findViewById(R.id.totalTimeHeader);
		totalTimeHeaderView.setVisibility(View.VISIBLE);
    }
    
    // Hint that the volume keys control the stopwatch
    void showVolumeKeyTip()
    {
    	Toast.makeText(this, "TIP: The volume up/down buttons can also be used to control the stopwatch.", Toast.LENGTH_LONG).show();
    }
    
    void openHistory()
    {
    	startActivity(new Intent(TalkingStopwatch.this, History.class));
    }
    
    // Opens the market search for the paid version
    void openMarketPage()
    {
    	Intent marketIntent = new Intent(Intent.ACTION_VIEW);
    	marketIntent.setData(Uri.parse("market://search?q=pname:zennevik.talkingstopwatch"));
    	startActivity(marketIntent);
    }
    
	/**
	 * The session is saved only if it has data. When the lite history limit is on and more than
	 * eight rows exist, the row with the earliest start_time is deleted and the upgrade dialog is
	 * shown. For example, a ninth save leaves nine rows, so one is removed, leaving eight. Only
	 * one row goes per call.
	 */
	private void saveTimingForReset(TimingSession stopped)
	{
    	Log.d(logTag, "Entering saveTimingForReset()");
		TimingDatabase tdb = new TimingDatabase(this);
		tdb.open();
		if (timing.hasData())
		{
			tdb.saveTiming(stopped);
		}
		
		//If we are limiting history, find out if we've hit the limit
		if(checkHistoryLimit)
		{
			// This query is used only for its row count.
			Cursor c = tdb.db.query(
					"timings", 
					new String[] {
							"_id",
							"elapsed_time_string",
							"description",
							"start_time",
							"stop_time"}, 
					null, 
					null, 
					null, 
					null, 
					null);
			if(c.getCount() > 8)
			{
				Cursor cursor = tdb.db.rawQuery(
						"select _id, elapsed_time_string, description, start_time, stop_time, pause_time from timings " +
						"order by start_time asc", null);
				// Stays 0 if no row is found; the count check above means at least nine rows exist
				// here.
				long tId = 0;
				if(cursor.moveToFirst() && !cursor.isAfterLast())
				{
					tId = cursor.getLong(0);
				}
				cursor.close();
				tdb.removeTiming(tId);
				
				upgradeDialog.show();
			}
			c.close();
		}
		
		tdb.close();
	}
	
	final static int TIMING_DESCRIPTION_DIALOG = 1;
	
	final static int LAP_EDIT_DIALOG = 2;
	
	public final static String TS_PREFS = "TalkingStopWatchFile";
    
    /**
     * Callback from the TextEntryDialog. A pending lap edit takes priority and is cleared after
     * use; otherwise the timing description is set, and an empty one shows the placeholder prompt.
     */
    public final void setDescription(String description)
    {
    	Log.d(logTag, "Entering updateTextEntryValue()");
    	if(editingLap != null)
    	{
    		editingLap.label = description;
    		editingLap = null;
    		selectedPosition = -1;
    		makeLapAdapter().notifyDataSetChanged();
    	}
		else
		{
			timing.setDescription(description);
			if(description.equals(""))
			{
				descriptionView.setText(R.string.click_to_enter_description);
			}
			else
			{
				descriptionView.setText(description);
			}
		}
    }
    
    /**
     * Builds one TimerSnapshot from the chronometer's current state. A true argument marks the
     * label as stopped and skips the spoken lap time.
     */
    private void addLap(boolean stop)
	{
    	Log.d(logTag, "Entering addLap()");
		LapListAdapter lad = makeLapAdapter();
		if(forceFeedback)
		{
			vibrator.vibrate(20);
		}
		
		// The column headers and the edit tip appear only with the first lap.
		if (lapCount == 1)
		{
			//First lap so show headers and give tip
			showLapHeaders();
			Toast.makeText(this, "Click the lap row to edit lap description.", Toast.LENGTH_LONG).show();
		}
		
		TimerSnapshot tempLap = new TimerSnapshot();
		tempLap.lapId = lapCount;
		if(!stop)
		{
			// Post-increment: with lapCount 3 the label reads "Lap 3..." and lapCount becomes 4.
			tempLap.label = "Lap " + lapCount++ + "...";
		}
		else
		{
			tempLap.label = "Lap " + lapCount++ + "... <Stopped>";
		}
		tempLap.endTime = chronometer.b;
		// The total text joins, in order, the text of chronometer.f(), the chronometer's own text
		// and the text of chronometer.g().
		tempLap.totalText =
						chronometer.f().getText().toString() +
						chronometer.getText().toString() +
						chronometer.g().getText().toString();
		
		if (lastLap != null)
		{
			tempLap.startTime = lastLap.endTime;
		}
		else
		{
			// The first lap after a start or reset measures from zero.
			tempLap.startTime = 0L;
		}
		Log.d(logTag, "tempLap startTime: " + tempLap.startTime);
		Log.d(logTag, "tempLap endTimeTime: " + tempLap.endTime);
		
		// With a previous end of 65000 and a new end of 90000, the lap duration is 25000.
		tempLap.lapDuration = tempLap.endTime - tempLap.startTime;
		
		if (speechEnabled && !stop)
		{
			speaker.cancel();
			speaker = new NotificationController(getBaseContext());
			speaker.hundredths = hundredths;
			speaker.showLap(tempLap.lapDuration);
		}
		
		String[] split;
		if(hundredths)
		{
			split = TimeFormatter.formatHundredths(tempLap.lapDuration);
		}
		else
		{
			split = TimeFormatter.formatTenths(tempLap.lapDuration);
		}
		// Parts 1, 0 and 2 of the formatter's array are joined in that order.
		tempLap.lapText = split[1] + ":" + split[0] + "\"" + split[2];

		if(lapOrder)
		{
			lad.insert(tempLap, 0);
		}
		else
		{
			lad.add(tempLap);
		}
		// Becomes the start point for the next lap's duration.
		lastLap = tempLap;
	}
    
    private LapListAdapter makeLapAdapter()
	{
		return (LapListAdapter) getListAdapter();
	}
    
    /**
     * Rebuilds a session and its laps from the row with the given id, then deletes that row
     * whether or not it was found. Returns null when no row matched.
     */
    private TimingSession retrieveAndRemoveTiming(long id)
	{
    	Log.d(logTag, "Entering retreiveAndRemoveTiming()");
		TimingDatabase tdb = new TimingDatabase(this);
		tdb.open();
		Cursor timingCur = tdb.db.rawQuery("select _id, elapsed_time_string, description," +
				" start_time, stop_time, pause_time from timings where _id=" + id +
				" order by start_time desc", null);
		TimingSession retrieved = null;
		if(timingCur.moveToFirst() && !timingCur.isAfterLast())
		{
			retrieved = new TimingSession();
			retrieved.setElapsedText(timingCur.getString(1));
			retrieved.setDescription(timingCur.getString(2));
			retrieved.setStartTime(timingCur.getLong(3));
			retrieved.setStopTime(timingCur.getLong(4));
			retrieved.setPauseTime(timingCur.getLong(5));
			ArrayList<TimerSnapshot> laps = tdb.loadLaps(timingCur.getLong(0));
			retrieved.setLaps(laps);
			timingCur.moveToNext();
		}
		timingCur.close();
		tdb.removeTiming(id);
		tdb.close();
		return retrieved;
	}
}
