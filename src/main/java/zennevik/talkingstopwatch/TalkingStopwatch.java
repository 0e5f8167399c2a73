/*
 * Runs a talking stopwatch screen as a list fragment. A start/stop control drives a
 * StopwatchDisplay, and a reset control records laps while running and clears them while stopped;
 * each lap becomes a row in a LapAdapter built on the laps of the shared static Timing. Elapsed
 * time is kept in hundredths of a second, and startStop() and addLap() turn it into spoken text
 * for the activity's SpeechEngine. onPause() writes the timing to a TimingStore row and saves its
 * id and the flags in the "TalkingStopWatchFile" preferences; onResume() reads them back and
 * deletes the row. onStart() must run before onResume() and reset(), because it looks up the views
 * and listeners they use.
 */
package zennevik.talkingstopwatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BottomBar;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MyEditText;
import android.widget.StopwatchDisplay;
import android.widget.TextView;
import android.widget.TimeDisplay;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import zennevik.stopwatchcore.Lap;
import zennevik.stopwatchcore.LapAdapter;
import zennevik.stopwatchcore.SpeechEngine;
import zennevik.stopwatchcore.TimeFormatter;
import zennevik.stopwatchcore.Timing;
import zennevik.stopwatchcore.TimingStore;
import zennevik.talkingstopwatch.resources.Drawable2;
import zennevik.talkingstopwatch.resources.LayoutIds;
import zennevik.talkingstopwatch.resources.ViewIds;
import zennevik.widgets.TextEntryListener;
import zennevik.widgets.ResetButton;
import zennevik.widgets.StartStopButton;
import zennevik.widgets.TextEntryDialog;

public class TalkingStopwatch extends ListFragment implements PageChangeListener, TextEntryListener {

    //
    // Members
    //

    // Fonts
    static int fontId = Ultrachron.thirdOption;

    // Current stopwatch data
    public static Timing timing = new Timing();
    /**
     * Static switch for spoken times. toggleSpeech() flips it, and it is saved and restored
     * through the "speechEnabled" preference.
     */
    public static boolean speechEnabled = true;
    static int ledColor;
    MyEditText descriptionEditor;

    // Lifecycle control
    public static boolean stayAwake = false;
    PowerManager wakeLock = null;

    /**
     * True while the stopwatch runs. startStop() flips it, and reset() uses it to choose between
     * adding a lap and clearing the laps.
     */
    boolean started = false;

    boolean firstRun = true;

    // For numbering laps
    int lapCount = 1;
    /**
     * The previous lap, whose lapDuration is the cumulative time at which the next lap starts.
     * Only that value survives a pause, through the "oldLap" preference. lapCount is the number
     * the next lap gets, starting at 1, so a value of 1 means no lap exists yet.
     */
    Lap lastLap = null;

    // For item selection
    public Lap selectedLap = null;
    /**
     * Position of the lap being edited, or -1 for none. It is saved as "selectedItemPosition" and
     * checked against the list size on resume.
     */
    int selectedPosition = -1;

    // User feedback
    View rootView;
    /**
     * The view whose keep-screen-on flag keepScreenOn() sets.
     */
    View keepAwakeView;

    // Options
    boolean startStopPref = false;
    boolean lapResetPref = false;
    boolean addLapWithStopPref = false;
    boolean lapOnStopPref = true;
    /**
     * Chooses hundredths over tenths for spoken times and for lap elapsed text; onResume() also
     * copies it into the display's showHours flag.
     */
    boolean hundredthsPref = true;
    /**
     * When true, new laps go to the top of the list instead of the bottom.
     */
    protected boolean newestLapFirst = true;
    /**
     * When true, each start, stop, lap and reset gives a 20 ms vibration.
     */
    boolean vibrateEnabled = true;

    /* Force Feedback */
    Vibrator vibrator = null;

    // User Interface
    StopwatchDisplay stopWatchDisplay = null;
    ResetButton resetButton = null;
    StartStopButton startStopButton = null;
    protected BottomBar bottomBar = null;
    ImageView logoView = null;

    // Debug Support
    String logTag = "TalkingStopWatch";

    /**
     * Opens the store, writes the timing and closes it again. Returns the id from storeTiming;
     * onPause() saves that id as "timing_id" so onResume() can load the row back.
     */
    private long saveTiming(Timing timing) {
        long result = -1;

        // A store is opened for each call and closed before returning, so no connection stays open
        // across the pause.
        TimingStore store = new TimingStore(getActivity());
        store.open();
        result = store.storeTiming(timing);
        store.close();

        return result;
    }

    /**
     * Flips the static speech flag and keeps the menu item's check state and icon in step with it.
     * The next onPause() saves the new value.
     */
    public static void toggleSpeech(MenuItem item) {
        if (speechEnabled) {
            speechEnabled = false;
            item.setIcon(Drawable2.btn_toggle_off);
            item.setChecked(false);
        } else {
            speechEnabled = true;
            item.setChecked(true);
            item.setIcon(Drawable2.btn_toggle_on);
        }
    }

    /**
     * Static entry point that toggles the given instance between running and stopped. Stopping
     * halts the display, may add a final lap, speaks the total and enables sharing. Starting
     * records a first start or adds the stopped gap to the paused time, then starts ticking and
     * disables sharing.
     */
    static void startStop(TalkingStopwatch stopwatch) {
        if (stopwatch.started) {
            // Stop the stopwatch
            long now = System.currentTimeMillis();
            stopwatch.stopWatchDisplay.reset(now);
            // A stop lap is added only if the preference is on and at least one lap already exists
            // (lapCount > 1). addLap(true) labels it "<Stopped>" and does not speak it.
            if (stopwatch.addLapWithStopPref && stopwatch.lapCount > 1) {
                stopwatch.addLap(true);
            }
            if (stopwatch.vibrateEnabled) {
                stopwatch.vibrator.vibrate(20);
            }
            stopwatch.started = false;
            stopwatch.resetButton.setText("Reset");
            if (speechEnabled) {
                SpeechEngine speechEngine = ((Ultrachron) stopwatch.getActivity()).speechManager;
                // Elapsed time is in hundredths, so 360000 is one hour, 6000 one minute and 100
                // one second. Each step subtracts the whole units it has taken, leaving the
                // remainder for the next unit.
                final long time = stopwatch.stopWatchDisplay.elapsedHundredths;
                final boolean dec = stopwatch.hundredthsPref;
                String outStr = "Total Time: ";
                long millis = Math.abs(time);
                final long hors = millis >= 360000 ? millis / 360000 : 0;
                millis -= 360000 * hors;
                final long mins = millis >= 6000 ? millis / 6000 : 0;
                millis -= 6000 * mins;
                final long secs = millis >= 100 ? millis / 100 : 0;
                millis -= 100 * secs;
                // Without hundredths, the remainder is cut to tenths. Example: 372505 gives 1
                // hour, 2 minutes, 5 seconds and 5 hundredths. With hundredths this speaks "Total
                // Time: 1 hours 2 minutes 5.05 seconds"; with tenths the 5 becomes 0, and the end
                // reads "5 seconds".
                if (!dec) {
                    millis /= 10;
                }
                if (hors != 0) {
                    outStr += hors + " hours ";
                }
                if (mins != 0) {
                    outStr += mins == 1 ? mins + " minute " : mins + " minutes ";
                }
                if (secs != 0 || millis != 0) {
                    if (millis != 0) {
                        // A one-digit hundredths value needs a leading zero, so 5 hundredths reads
                        // as .05 and not .5. With tenths, the single digit is already correct.
                        // When the whole total is zero, only the "Total Time: " prefix is spoken.
                        if (dec && millis < 10) {
                            outStr += secs + ".0" + millis + " seconds";
                        } else {
                            outStr += secs + "." + millis + " seconds";
                        }
                    } else if (secs == 1) {
                        outStr += secs + " second";
                    } else {
                        outStr += secs + " seconds";
                    }
                }
                // QUEUE_FLUSH drops any utterance still queued, such as an earlier lap time, so
                // the newest time is heard at once.
                speechEngine.tts.setSpeechRate((float) 1.1);
                // The speak overload that takes an utterance id as an argument exists from API 21.
                // Older versions pass the id in a parameter map instead.
                if (Build.VERSION.SDK_INT >= 21) {
                    speechEngine.tts.speak(outStr, TextToSpeech.QUEUE_FLUSH, null, "id");
                } else {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "id");
                    speechEngine.tts.speak(outStr, TextToSpeech.QUEUE_FLUSH, params);
                }
            }
            // Sharing is offered only while stopped: it is enabled at full opacity here and
            // disabled at 0.4 alpha on start.
            BottomBar bar = stopwatch.bottomBar;
            bar.shareText.setEnabled(true);
            bar.shareImage.setEnabled(true);
            bar.shareText.setAlpha(1.0f);
            bar.shareImage.setAlpha(1.0f);
            bar.shareButton.setEnabled(true);
            bar.rotateAnimator.start();
        } else {
            // Start the stopwatch
            if (stopwatch.firstRun) {
                stopwatch.firstRun = false;
            }
            stopwatch.resetButton.setText("Lap");
            StopwatchDisplay display = stopwatch.stopWatchDisplay;
            // getStopTime() holds the value onResume() loads from the start_time column. A 0 there
            // means the timing has never run, so the current time becomes its start.
            if (display.timing.getStopTime() == 0) {
                display.timing.setStopTime(System.currentTimeMillis());
            } else {
                // Add the time spent stopped to the pause time
                display.timing.setPausedTime(display.timing.getPausedTime()
                        + (System.currentTimeMillis() - display.timing.getDuration()));
            }
            display.running = true;
            display.updateTicking();
            stopwatch.started = true;
            if (stopwatch.vibrateEnabled) {
                stopwatch.vibrator.vibrate(20);
            }
            BottomBar bar = stopwatch.bottomBar;
            bar.shareText.setEnabled(false);
            bar.shareText.setAlpha(0.4f);
            bar.shareImage.setEnabled(false);
            bar.shareImage.setAlpha(0.4f);
            bar.shareButton.setEnabled(false);
        }
    }

    /**
     * Appends a lap based on the display's cumulative elapsed hundredths. lapDuration is that
     * total, startTime is the previous lap's total (0 for the first lap), and previousTime is
     * their difference, which is spoken and formatted. Example: a previous lap at 1500 and now
     * 4250 gives previousTime 2750, spoken as "Lap Time: 27.50 seconds". With stopped set to true,
     * the lap is labelled "<Stopped>" and speech is skipped.
     */
    private void addLap(boolean stopped) {
        LapAdapter adapter = (LapAdapter) getListAdapter();

        // Provide immediate feedback for user
        if (vibrateEnabled)
            vibrator.vibrate(20);

        // First lap: show the lap headers and a hint
        if (lapCount == 1) {
            showLapHeaders();
            Toast.makeText(getActivity(),
                    "Click the lap row to edit lap description.",
                    Toast.LENGTH_LONG).show();
        }

        Lap lap = new Lap();
        // The id takes the current number and the description post-increments lapCount. The id and
        // the label therefore match, and the next lap gets the following number.
        lap.lapId = lapCount;
        if (!stopped) {
            lap.description = "Lap " + lapCount++ + "...";
        } else {
            lap.description = "Lap " + (lapCount++) + "... <Stopped>";
        }
        lap.lapDuration = stopWatchDisplay.elapsedHundredths;
        // The total time is copied from the display's four text fields as they are shown, so it
        // follows the display's own digit format.
        lap.totalTime = stopWatchDisplay.hoursView.text + ":" +
                stopWatchDisplay.minutesView.text + ":" +
                stopWatchDisplay.secondsView.text + "." +
                stopWatchDisplay.tenthsView.text;
        if (lastLap != null) {
            lap.startTime = lastLap.lapDuration;
        } else {
            lap.startTime = 0;
        }
        lap.previousTime = lap.lapDuration - lap.startTime;
        if (speechEnabled && !stopped) {
            SpeechEngine speechEngine = ((Ultrachron) getActivity()).speechManager;
            final boolean dec = hundredthsPref;
            String outStr = "Lap Time: ";
            // Same breakdown as in startStop(), applied to this lap's own span rather than to the
            // running total.
            long millis = Math.abs(lap.previousTime);
            final long hors = millis >= 360000 ? millis / 360000 : 0;
            millis -= 360000 * hors;
            final long mins = millis >= 6000 ? millis / 6000 : 0;
            millis -= 6000 * mins;
            final long secs = millis >= 100 ? millis / 100 : 0;
            millis -= 100 * secs;
            if (!dec) {
                millis /= 10;
            }
            if (hors != 0) {
                outStr += hors + " hours ";
            }
            if (mins != 0) {
                outStr += mins == 1 ? mins + " minute " : mins + " minutes ";
            }
            if (secs != 0 || millis != 0) {
                if (millis != 0) {
                    if (dec && millis < 10) {
                        outStr += secs + ".0" + millis + " seconds";
                    } else {
                        outStr += secs + "." + millis + " seconds";
                    }
                } else if (secs == 1) {
                    outStr += secs + " second";
                } else {
                    outStr += secs + " seconds";
                }
            }
            speechEngine.tts.setSpeechRate((float) 1.1);
            if (Build.VERSION.SDK_INT >= 21) {
                speechEngine.tts.speak(outStr, TextToSpeech.QUEUE_FLUSH, null, "id");
            } else {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "id");
                speechEngine.tts.speak(outStr, TextToSpeech.QUEUE_FLUSH, params);
            }
        }

        // TimeFormatter returns four parts, which are joined below as a:b:c.d for the lap's
        // elapsed text.
        String[] duration;
        if (hundredthsPref) {
            duration = TimeFormatter.splitHundredths(lap.previousTime);
        } else {
            duration = TimeFormatter.splitTenths(lap.previousTime);
        }
        lap.elapsedTime = duration[0] + ":" + duration[1] + ":" + duration[2] + "." + duration[3];

        // Inserting at position 0 shows the newest lap first.
        if (newestLapFirst) {
            adapter.insert(lap, 0);
        } else {
            adapter.add(lap);
        }

        // Kept so that the next lap starts where this one ended.
        lastLap = lap;
    }

    static void showVolumeKeyTip(TalkingStopwatch stopwatch) {
        Toast.makeText(stopwatch.getActivity(),
                "TIP: The volume up/down buttons can also be used to control the stopwatch.",
                Toast.LENGTH_LONG).show();
    }

    /**
     * The headers stay hidden until the first lap; reset() hides them again.
     */
    private void showLapHeaders() {
        ((TextView) rootView.findViewById(ViewIds.lapTimeHeader)).setVisibility(View.VISIBLE);
        ((TextView) rootView.findViewById(ViewIds.lapIdHeader)).setVisibility(View.VISIBLE);
        ((TextView) rootView.findViewById(ViewIds.totalTimeHeader)).setVisibility(View.VISIBLE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The font comes from the app's own preferences file rather than the default preferences.
        // It is set on StopwatchDisplay.fontStyle before the layout is inflated.
        SharedPreferences prefs =
                getActivity().getSharedPreferences(
                        "TalkingStopWatchFile",
                        Context.MODE_PRIVATE);
        StopwatchDisplay.fontStyle = fontId = prefs.getInt("fontId", Ultrachron.firstOption);
        rootView = inflater.inflate(LayoutIds.stopwatch, container, false);
        return rootView;
    }

    /**
     * Remembers which lap is being edited and opens a TextEntryDialog preloaded with its
     * description. The position is kept in a field and survives a pause.
     */
    public final void editLap(int position) {
        LapAdapter adapter = (LapAdapter) getListAdapter();
        selectedPosition = position;
        selectedLap = adapter.getItem(position);
        android.support.v4.app.FragmentManager fm = ((Ultrachron) getActivity()).getSupportFragmentManager();
        TextEntryDialog newFragment = new TextEntryDialog();
        String newText = selectedLap.description;
        // editText can still be null on a new dialog, so initialText also carries the text.
        if (newFragment.editText != null) {
            newFragment.editText.setText(newText);
        }
        newFragment.initialText = newText;
        newFragment.show(fm, "lap_edit");
    }

    @Override
    public final void onListItemClick(ListView l, View v, int position, long id) {
        editLap(position);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Vibrator is fetched once here, and every later vibrate call relies on onCreate()
        // having run.
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public final void onPageSelected(int newFontId) {
        // The choice is committed synchronously to the same file onCreateView() reads, then
        // applied to the live display.
        SharedPreferences prefs = getActivity().getSharedPreferences("TalkingStopWatchFile", Context.MODE_PRIVATE);
        final SharedPreferences.Editor ed = prefs.edit();
        ed.putInt("fontId", newFontId);
        ed.commit();
        fontId = newFontId;
        TimeDisplay.fontStyle = newFontId;
        stopWatchDisplay.setFont(newFontId);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Views are looked up on every start because onCreateView() keeps only the root view.
        stopWatchDisplay = (StopwatchDisplay) rootView.findViewById(ViewIds.stopWatchDisplay);
        keepAwakeView = rootView.findViewById(ViewIds.widget28);
        resetButton = (ResetButton) rootView.findViewById(ViewIds.reset);
        bottomBar = (BottomBar) rootView.findViewById(ViewIds.bottomBar);
        startStopButton = (StartStopButton) rootView.findViewById(ViewIds.startStop);
        startStopButton.setFocusable(true);
        startStopButton.requestFocus();
        // The adapter wraps the static timing's lap list at this point. onResume() rebuilds it if
        // a stored timing replaces that object.
        setListAdapter(new LapAdapter(getActivity(), LayoutIds.lap_row, timing.getLaps()));
        stopWatchDisplay.setTiming(timing);
        descriptionEditor = (MyEditText) rootView.findViewById(ViewIds.txtDescription);
        descriptionEditor.setBackPressedListener(new ClearFocusCallback(this));
        descriptionEditor.setOnEditorActionListener(new HideKeyboardEditorActionListener(this));
        descriptionEditor.setOnFocusChangeListener(new FocusLostSaveListener(this));
        startStopButton.setOnClickListener(new StartStopClickListener(this));
        resetButton.setOnClickListener(new ResetClickListener(this));
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Restores state saved by onPause(). The screen and speech flags come from the app preferences file;
     * the user options come from the default preferences.
     */
    @Override
    public final void onResume() {
        super.onResume();
        SharedPreferences appPrefs = getActivity().getSharedPreferences("TalkingStopWatchFile", Context.MODE_PRIVATE);
        SharedPreferences tmpPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        started = appPrefs.getBoolean("started", false);
        speechEnabled = appPrefs.getBoolean("speechEnabled", true);
        stayAwake = appPrefs.getBoolean("stayAwake", false);

        // 0 means onPause() stored no row.
        final long timingId = appPrefs.getLong("timing_id", 0);

        vibrateEnabled = tmpPrefs.getBoolean("forceFeedback", true);
        newestLapFirst = tmpPrefs.getBoolean("lapOrder", true);
        startStopPref = tmpPrefs.getBoolean("startStop", true);
        lapResetPref = tmpPrefs.getBoolean("lapReset", true);
        addLapWithStopPref = tmpPrefs.getBoolean("addLapWithStop", true);
        hundredthsPref = tmpPrefs.getBoolean("hundrenths", true);

        // showHours follows the hundredths preference. reset() reads it to choose "00" or "0" for
        // the fraction digits.
        stopWatchDisplay.showHours = hundredthsPref;

        if (stayAwake) keepScreenOn();
        // 0 means onPause() saved no timing row. A -1 from a failed store still enters this branch; the
        // query then finds nothing and a new Timing is used.
        if (timingId != 0) {
            TimingStore tmpStore = new TimingStore(getActivity());
            tmpStore.open();
            Cursor cursor = tmpStore.database.rawQuery("select _id, elapsed_time_string, " +
                            "description, start_time, stop_time, pause_time from timings where " +
                            "_id=" + timingId +
                            " order by start_time desc", null
            );
            Timing newTiming;
            if (cursor.moveToFirst()) {
                if (!cursor.isAfterLast()) {
                    newTiming = new Timing();
                    // Columns map as the code sets them: start_time goes into setStopTime and
                    // stop_time goes into setDuration.
                    newTiming.setTotalTime(cursor.getString(1));
                    newTiming.description = cursor.getString(2);
                    newTiming.setStopTime(cursor.getLong(3));
                    newTiming.setDuration(cursor.getLong(4));
                    newTiming.setPausedTime(cursor.getLong(5));
                    newTiming.setLaps(tmpStore.loadLaps(cursor.getLong(0)));
                    cursor.moveToNext();
                } else {
                    Log.e("Ultrachron", "Timing not found for ID: " + timingId);
                    newTiming = null;
                }
            } else {
                newTiming = null;
            }
            cursor.close();
            // The loaded row is deleted right away; the next onPause() stores a new one.
            tmpStore.deleteTiming2(timingId);
            tmpStore.close();
            timing = newTiming != null ? newTiming : new Timing();
            descriptionEditor.setText(timing.getDescription());
            selectedPosition = appPrefs.getInt("selectedItemPosition", -1);
            // Only the previous lap's cumulative time was saved. lastLap is therefore rebuilt as a
            // bare Lap holding just lapDuration, which is the only field addLap() reads from it.
            long tmpLap = appPrefs.getLong("oldLap", 0);
            if (tmpLap > 0) {
                lastLap = new Lap();
                lastLap.lapDuration = tmpLap;
            } else {
                lastLap = null;
            }
        } else {
            // Without a stored row, only the description survives, taken from the "title"
            // preference. A non-empty title is shown at full opacity.
            String string = appPrefs.getString("title", "");
            timing.description = string;
            if (!string.equals("")) {
                descriptionEditor.setText(string);
                descriptionEditor.setAlpha(1.0f);
            }

        }
        final long stopTime = timing.getStopTime();
        // A stop time above 0 means the timing has run. The display and adapter are rebound
        // because timing may now be a different object from the one onStart() used.
        if (stopTime > 0) {
            stopWatchDisplay.setTiming(timing);
            LapAdapter adapter = new LapAdapter(
                    getActivity(), LayoutIds.lap_row, timing.getLaps());
            setListAdapter(adapter);
            try {
                // A saved position can exceed the restored list. getItem then throws, and the
                // selection is cleared.
                if (selectedPosition >= 0) {
                    selectedLap = adapter.getItem(selectedPosition);
                }
            } catch (IndexOutOfBoundsException iee) {
                Log.e(logTag, "IndexOutOfBounds detected while gettign selectedLap" +
                        " for position: " + selectedPosition);
                selectedLap = null;
                selectedPosition = -1;
            }
            if (timing.getLaps().size() > 0) {
                // Numbering resumes after the existing laps, so 3 laps give a lapCount of 4.
                lapCount = timing.getLaps().size() + 1;
                showLapHeaders();
            }
        }
        if (started) {
            startStopButton.setStateStarted();
            resetButton.setText("Lap");
            StopwatchDisplay sd = stopWatchDisplay;
            // A timing saved as running but with no stop time gets the current time, as on a first
            // start.
            if (sd.timing.getStopTime() == 0) {
                sd.timing.setStopTime(System.currentTimeMillis());
            }
            sd.running = true;
            sd.updateTicking();
        } else {
            startStopButton.setStateStopped();
            resetButton.setText("Reset");
            stopWatchDisplay.refresh();
        }
        // Colors are applied last, after the adapter may have been replaced, so the new adapter
        // also gets the text color.
        setColor();

    }

    /**
     * Saves state on pause. A running timing is always stored. A stopped one is stored only when
     * isUnderDuration() is true. When nothing is stored, recId stays 0 and onResume() skips the reload.
     */
    @Override
    public final void onPause() {
        super.onPause();
        long recId = 0;
        if (started) {
            if (timing != null) {
                recId = saveTiming(timing);
                stopWatchDisplay.reset(System.currentTimeMillis());
            }
        } else {
            if (timing.isUnderDuration()) {
                recId = saveTiming(timing);
            }
        }
        SharedPreferences mPrefs = getActivity().getSharedPreferences("TalkingStopWatchFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean("started", started);
        editor.putBoolean("speechEnabled", speechEnabled);
        // These keys go to the same file that onResume() reads back.
        editor.putString("title", timing.getDescription());
        editor.putInt("ledColor", ledColor);
        editor.putBoolean("stayAwake", stayAwake);
        editor.putLong("timing_id", recId);
        editor.putInt("selectedItemPosition", selectedPosition);
        if (lastLap != null) {
            editor.putLong("oldLap", lastLap.lapDuration);
        } else {
            editor.putLong("oldLap", 0);
        }
        // commit() writes synchronously, so the values are stored before the fragment stops.
        editor.commit();
    }

    @Override
    public void setColor() {
        // stopWatchDisplay is null until onStart() has looked up the views.
        if (stopWatchDisplay != null) {
            rootView.setBackgroundColor(Ultrachron.stopwatchBackgroundColor);
            stopWatchDisplay.setColor(Ultrachron.stopwatchForegroundColor);
            descriptionEditor.setTextColor(Ultrachron.stopwatchForegroundColor);
            // The hint text uses the foreground color at alpha 125 of 255, about half opacity. For
            // a foreground of 0xFFFFFFFF, the hint becomes 0x7DFFFFFF.
            int alphaForeground = Color.argb(125,
                    Color.red(Ultrachron.stopwatchForegroundColor),
                    Color.green(Ultrachron.stopwatchForegroundColor),
                    Color.blue(Ultrachron.stopwatchForegroundColor));
            descriptionEditor.setHintTextColor(alphaForeground);
            bottomBar.setColor(Ultrachron.stopwatchBackgroundColor,
                    Ultrachron.stopwatchMenuColor,
                    Ultrachron.stopwatchForegroundColor);

            LapAdapter lapAdapter;
            ((TextView) rootView.findViewById(ViewIds.lapTimeHeader)).setTextColor(Ultrachron.stopwatchForegroundColor);
            ((TextView) rootView.findViewById(ViewIds.lapIdHeader)).setTextColor(Ultrachron.stopwatchForegroundColor);
            ((TextView) rootView.findViewById(ViewIds.totalTimeHeader)).setTextColor(Ultrachron.stopwatchForegroundColor);
            lapAdapter = (LapAdapter) getListAdapter();
            lapAdapter.setTextColor(Ultrachron.stopwatchForegroundColor);
            // notifyDataSetInvalidated() makes the list redraw its rows so they pick up the new
            // text color.
            lapAdapter.notifyDataSetInvalidated();

            resetButton.setColor(Ultrachron.stopwatchBackgroundColor,
                    Ultrachron.stopwatchMenuColor,
                    Ultrachron.stopwatchForegroundColor);
            startStopButton.setColor(Ultrachron.stopwatchBackgroundColor,
                    Ultrachron.stopwatchMenuColor,
                    Ultrachron.stopwatchForegroundColor);
        } else {
            Log.e(logTag, "timeDisplay is null in setColor()");
        }
    }

    /**
     * Keeps the screen on, even if the user does not touch it.
     */
    final void keepScreenOn() {
        keepAwakeView.setKeepScreenOn(true);
    }

    /**
     * While running, records a lap. While stopped, it clears the laps and headers, stores the
     * finished timing if isUnderDuration() allows it, prunes the store, and starts a fresh Timing
     * with zeroed digits.
     */
    final void reset() {
        if (started) {
            // While running this adds a lap
            addLap(false);
        } else {
            // Clear the lap list
            LapAdapter lapAdapter = (LapAdapter) getListAdapter();
            if (vibrateEnabled) {
                vibrator.vibrate(20);
            }
            lapCount = 1;
            lastLap = null;
            ((TextView) rootView.findViewById(ViewIds.lapTimeHeader)).setVisibility(View.INVISIBLE);
            ((TextView) rootView.findViewById(ViewIds.lapIdHeader)).setVisibility(View.INVISIBLE);
            ((TextView) rootView.findViewById(ViewIds.totalTimeHeader)).setVisibility(View.INVISIBLE);
            firstRun = true;
            Timing timing = TalkingStopwatch.timing;
            TimingStore tmpStore = new TimingStore(getActivity());
            tmpStore.open();
            // This is the same condition onPause() uses for a stopped timing.
            if (timing.isUnderDuration()) {
                tmpStore.storeTiming(timing);
            }
            getActivity().getApplicationContext();
            // Only the row count is used from this query.
            Cursor c2 = tmpStore.database.query(
                    "timings", new String[]{
                            "_id",
                            "elapsed_time_string",
                            "description",
                            "start_time",
                            "stop_time",
                    }, null, null, null, null, null);
            // Keep at most 8 stored timings: drop the oldest one
            if (c2.getCount() > 8) {
                c2.close();
                c2 = tmpStore.database.rawQuery(
                        "select _id, elapsed_time_string, " +
                                "description, start_time, stop_time, pause_time from timings " +
                                "order by start_time asc", null
                );
                long id;
                // Only one row is removed per reset. With 9 rows, the oldest by start_time goes
                // and 8 remain.
                if (c2.moveToFirst() && !c2.isAfterLast()) {
                    id = c2.getLong(0);
                } else {
                    id = 0;
                }
                tmpStore.deleteTiming2(id);
                ((Ultrachron) getActivity()).resetPages();
            }
            c2.close();
            tmpStore.close();
            lapAdapter.clear();
            // The lap list object is moved from the old Timing to the new one rather than
            // replaced.
            ArrayList<Lap> laps = TalkingStopwatch.timing.getLaps();
            TalkingStopwatch.timing = new Timing();
            timing = TalkingStopwatch.timing;
            timing.setLaps(laps);
            stopWatchDisplay.setTiming(timing);
            stopWatchDisplay.refresh();
            StopwatchDisplay stopWatch = stopWatchDisplay;
            // Digits are zeroed directly. The fraction gets two zeros when showHours (the
            // hundredths preference) is set, and one zero otherwise.
            stopWatch.minutesView.setText("00");
            stopWatch.secondsView.setText("00");
            stopWatch.hoursView.setText("00");
            if (stopWatch.showHours) {
                stopWatch.tenthsView.setText("00");
            } else {
                stopWatch.tenthsView.setText("0");
            }
            descriptionEditor.setText("");
        }
    }
}
