/*
 * Drives a countdown timer screen whose TimingState is shared with the timer widget. onStart reads
 * the settings and the saved run state from the private "TalkingCountdownFile" preferences, and
 * onStop and each start write them back. toggleTimer starts or stops the countdown and schedules
 * or cancels a wake-up broadcast to TimerAlarmReceiver. onPause hands a running countdown to
 * TimerService, and onResume stops that service again. The countdown length comes from a picker
 * dialog, from parsed speech or from saved settings.
 */
package zennevik.talkingstopwatchlite;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.MyTimer;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import zennevik.stopwatchcore.NotificationController;
import zennevik.stopwatchcore.TimeFormatter;
import zennevik.stopwatchcore.TimerPreferences;
import zennevik.stopwatchcore.TimerSnapshot;
import zennevik.stopwatchcore.TimingState;
import zennevik.widgets.CountdownPickerDialog;
import zennevik.widgets.MessageDialog;
import zennevik.widgets.TimerListener;

public class CountdownTimer extends Activity implements
        android.widget.y, TimerListener {
    /**
     * The wall-clock end time used for the wake-up alarm and passed to TimerService; it is reset
     * to 0 when the countdown stops.
     */
    static long notificationTime;

    /**
     * Holds a color resource id, not an ARGB value; it is compared with R.color ids to check menu
     * items and saved under "ledColor".
     */
    static int ledColor;

    /**
     * True from onResume until onPause.
     */
    public static boolean running = false;

    View alarmSoundView;

    TextView countdownTimeText;

    TextView alarmSoundText;

    Button voiceButton;

    Button favoritesButton;

    Button silenceAlarmButton;

    AlertDialog.Builder upgradeDialog;

    AlertDialog.Builder retryDialog;

    AlarmManager alarmManager;

    /**
     * Either a ringtone URI string or one of the markers "No_Sound" and "Vibrate_Only"; resetTimer
     * calls equals on it, so it must be non-null by then, which onStart ensures.
     */
    String alarmUri;

    /**
     * Milliseconds read from the string preference "alarmLength" and handed to the timer widget.
     */
    int alarmLength;

    /**
     * ARGB value from the "ledPreference" setting, applied to each TimingState that resetTimer
     * builds and to the restored state in onStart.
     */
    int ledPreferenceColor;

    /**
     * Equal to countdownMillis after onTimeSet; this copy is saved under "countdownTime" and read
     * back in onStart.
     */
    long countdownTime;

    boolean stayAwake;

    View keepScreenView;

    View countdownTimeView;

    PowerManager powerManager = null;

    boolean started = false;

    MyTimer timer = null;

    /**
     * Shared with the timer widget through setTiming; resetTimer replaces the instance, so every
     * replacement must be handed to the widget again.
     */
    TimingState timing = new TimingState();

    int pendingMode = 1;

    Ringtone ringtone = null;

    /**
     * Countdown length in milliseconds; it seeds the picker dialog and each TimingState that
     * resetTimer builds.
     */
    Long countdownMillis = 0L;

    /**
     * While true, onStart discards the saved alarmUri and loads the system default sound instead.
     */
    boolean ringtoneLoaded = true;

    /**
     * Read from "voiceSetStart"; when true, a recognized spoken time also starts the countdown.
     */
    boolean voiceStartEnabled = false;

    int tickCount = 0;

    int noSelection = -1;

    boolean speechEnabled = true;

    TextView overView = null;

    boolean vibrateEnabled = true;

    Vibrator vibrator = null;

    TimerSnapshot timingSnapshot = null;

    TimerSnapshot timingBackup = null;

    private NotificationController notifier;

    String tag = "CountdownTimer";

    /**
     * Set by resetTimer and cleared when the countdown starts.
     */
    boolean timerOver = true;

    private AdapterView.OnItemSelectedListener itemSelectedListener = new ItemSelectedListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(tag, "Entering onCreate()");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.timer);

        keepScreenView = (View) findViewById(R.id.widget28);
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        timer = (MyTimer) findViewById(R.id.widget31);
        timer.setTimerListener(this);

        TextView hoursView = (TextView) findViewById(R.id.hoursView);
        TextView tenthsView = (TextView) findViewById(R.id.tenthsView);
        Button resetButton = (Button) findViewById(R.id.reset);
        overView = (TextView) findViewById(R.id.overView);

        AssetManager am = hoursView.getContext().getAssets();
        // The LCD font is loaded from the app's assets and applied to the hours, tenths, over and
        // countdown labels.
        Typeface font = Typeface.createFromAsset(am, "fonts/LCD-N.TTF");
        hoursView.setTypeface(font);
        tenthsView.setTypeface(font);
        TextView overView = (TextView) findViewById(R.id.overView);
        overView.setTypeface(font);

        Button startButton = (Button) findViewById(R.id.startStop);
        startButton.setBackgroundResource(R.drawable.greenbutton_background);

        resetButton.setBackgroundResource(R.drawable.greybutton_background);
        voiceButton = (Button) findViewById(R.id.voice);
        favoritesButton = (Button) findViewById(R.id.favorites);
        silenceAlarmButton = (Button) findViewById(R.id.silenceAlarm);

        startButton.requestFocus();

        alarmSoundView = findViewById(R.id.alarmSound);
        countdownTimeView = findViewById(R.id.countdownTime);

        countdownTimeText = (TextView) findViewById(R.id.countdownTimeText);
        alarmSoundText = (TextView) findViewById(R.id.alarmSoundText);

        countdownTimeText.setTypeface(font);
        // Kept as a builder, so each showUpgradeDialog call creates and shows a fresh dialog.
        upgradeDialog = new AlertDialog.Builder(this)
                .setTitle("Upgrade")
                .setMessage(
                        "Please upgrade to the paid version to select any ringtone, notification, or alarm sound.")
                .setPositiveButton("Upgrade", new UpgradeClickListener(this))
                .setNeutralButton("Ok", new DismissListener(this));
        retryDialog = new AlertDialog.Builder(this)
                .setTitle("Sorry")
                .setMessage("I didn't understand what you said, try again?")
                .setPositiveButton("Try Again", new RetryClickListener(this))
                .setNegativeButton("Cancel", new CancelClickListener(this));
        // Starts inactive; toggleTimer replaces it with another inactive controller each time the
        // countdown stops.
        notifier = new NotificationController(getBaseContext());
        notifier.active = false;
        timer.setHoursView(hoursView);
        timer.setTenthsView(tenthsView);
        timer.setText("00'00\"");
        // From here on the widget and this activity work on one TimingState object.
        timer.setTiming(timing);
        timer.b = overView;

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        startButton.setOnClickListener(new StartStopClickListener(this));
        resetButton.setOnClickListener(new ResetClickListener(this));
        voiceButton.setOnClickListener(new VoiceClickListener(this));
        alarmSoundView.setOnClickListener(new AlarmSoundClickListener(this));
        countdownTimeView.setOnClickListener(new CountdownClickListener(this));
        silenceAlarmButton.setOnClickListener(new SilenceClickListener(this));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 0 is the countdown picker; any other id shows the ringtone title, or "No Ringtone"
        // when no ringtone is loaded.
        Dialog dialog = null;

        switch (id) {
        case 0:
            dialog = new CountdownPickerDialog(this, this, countdownMillis);
            break;

        default:

            if (ringtone != null) {
                dialog = new MessageDialog(this, ringtone.getTitle(this));
            } else {
                dialog = new MessageDialog(this, "No Ringtone");
            }

            break;
        }

        return dialog;
    }

    /**
     * Chooses the branch by started: stopping cancels the alarm and re-enables the controls, and
     * starting locks them and schedules the alarm. Both branches recolor and relabel the start
     * button and give a 20 ms vibration when enabled.
     */
    final void toggleTimer() {

        if (started) {
            notificationTime = 0;
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(this);
            boolean notificationsEnabled = prefs.getBoolean(
                    "statusBarNotification", true);
            boolean ultrachonEnabled = prefs.getBoolean(
                    "ultrachronNotification", true);
            // The intent is rebuilt with the same class, action and request code 1 as when the
            // alarm was set, because AlarmManager.cancel only removes an alarm whose PendingIntent
            // matches. The ultrachron setting therefore has to be the same as at start for this
            // cancel to find it.
            Intent startIntent = new Intent(this, TimerAlarmReceiver.class);
            if (ultrachonEnabled) {
                startIntent.setAction(alarmUri);
            }
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 1,
                    startIntent, 0);
            alarmManager.cancel(pendingIntent);

            timer.c();
            if (vibrateEnabled) {
                vibrator.vibrate(20);
            }
            timing.stop();
            started = false;
            Button startStop = (Button) findViewById(R.id.startStop);
            startStop.setBackgroundResource(R.drawable.greenbutton_background);
            startStop.setText("Start");
            Button reset = (Button) findViewById(R.id.reset);
            reset.setEnabled(true);
            countdownTimeView.setEnabled(true);
            alarmSoundView.setEnabled(true);
            voiceButton.setEnabled(true);
            favoritesButton.setEnabled(true);
            silenceAlarmButton.setVisibility(View.INVISIBLE);
            // With speech on, the notifier is swapped for a fresh inactive one, and either the
            // over or the running notification is shown, depending on timing.over.
            if (speechEnabled) {
                notifier.cancel();
                notifier = new NotificationController(getBaseContext());
                notifier.active = false;
                if (timing.over) {
                    notifier.showOverNotification(timer.a);
                } else
                    notifier.showRunningNotification(timer.a);
            }
            // Then the notification with id 1 is removed through NotificationManager.
            cancelNotification();
        } else { // START BUTTON!

            if (timerOver) {
                timerOver = false;
            }
            // The state receives the current length and ringtone just before the widget starts.
            timing.setCountdownTime(countdownMillis);
            timing.setRingtone(ringtone);
            Button startStop = (Button) findViewById(R.id.startStop);
            startStop.setBackgroundResource(R.drawable.redbutton_background);
            startStop.setText("Stop");
            Button reset = (Button) findViewById(R.id.reset);
            reset.setEnabled(false);
            disableControls();
            timer.a();
            started = true;
            if (vibrateEnabled) {
                vibrator.vibrate(20);
            }

            // ALARM MANAGER TO WAKEUP PHONE
            Log.d("SetAlarm", "setTimerAlarm()");
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(this);
            boolean notificationsEnabled = prefs.getBoolean("notifications",
                    true);
            boolean ultrachonEnabled = prefs.getBoolean(
                    "ultrachronNotification", true);

            // The alarm is only set when the "notifications" setting is on and the countdown is
            // not already over.
            if (notificationsEnabled && !timer.f().over) {
                Intent startIntent = new Intent(this, TimerAlarmReceiver.class);
                if (ultrachonEnabled) {
                    startIntent.setAction(alarmUri);
                }
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this,
                        1, startIntent, 0);

                // set the time to use for the notification timer
                notificationTime = timer.f().getStartTime()
                        + timer.f().getPauseTime();
                Log.d(tag, "Notification Time: " + notificationTime);
                if (ultrachonEnabled) {
                    // fire seven seconds before the end of the countdown
                    alarmManager.set(AlarmManager.RTC_WAKEUP, notificationTime
                            - 7000, pendingIntent);
                } else { // no ultrachron
                    alarmManager.set(AlarmManager.RTC_WAKEUP, notificationTime,
                            pendingIntent);
                }
            }
            // Saves started and the timing values right away instead of waiting for onStop.
            savePreferences2();
        }
    }

    /**
     * Locks the length, sound, voice and favorites controls while counting; the stop branch of
     * toggleTimer re-enables them.
     */
    private void disableControls() {
        countdownTimeView.setEnabled(false);
        alarmSoundView.setEnabled(false);
        voiceButton.setEnabled(false);
        favoritesButton.setEnabled(false);
        silenceAlarmButton.setVisibility(View.INVISIBLE);
    }

    final void hideSilenceAlarm() {
        silenceAlarmButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Discards the old TimingState and builds a new one from countdownMillis, ringtone and
     * ledPreferenceColor, then points the widget at it. Values not copied here, such as the start
     * and pause times, are not carried over.
     */
    final void resetTimer() {
        timerOver = true;
        countdownTimeView.setEnabled(true);
        timing = new TimingState();
        timing.setCountdownTime(countdownMillis);
        timing.setRingtone(ringtone);

        timing.setColor(ledPreferenceColor);
        overView.setVisibility(View.INVISIBLE);
        // A "Vibrate_Only" choice has no ringtone, so the vibrate flag alone carries it into the
        // new state.
        if (alarmUri.equals("Vibrate_Only")) {
            timing.vibrate = true;
        }
        timer.setTiming(timing);
        timer.d();
    }

    private void cancelNotification() {
        final NotificationManager notificationManager = (NotificationManager) this
                .getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(1);
    }

    @Override
    public final void a() {
        silenceAlarmButton.setVisibility(View.VISIBLE);
    }

    /**
     * Converts the picked time to milliseconds; for example, 1 h 2 min 3 s gives 3600000 + 120000
     * + 3000 = 3723000. It then labels it as hour:minute"second using TimeFormatter.formatter.
     */
    @Override
    public final void onTimeSet(int hour, int minute, int second) {
        Log.d(tag, "Entered onTimeSet");
        long countdownMillis = (long) (3600000 * hour) + 60000 * minute
                + second * 1000;
        countdownTime = countdownMillis;
        timing.setCountdownTime(countdownMillis);
        String countdownHour = TimeFormatter.formatter.format(hour);
        String countdownMinute = TimeFormatter.formatter.format(minute);
        String countdownSecond = TimeFormatter.formatter.format(second);
        countdownTimeText.setText(countdownHour + ":" + countdownMinute + "\""
                + countdownSecond);
        timer.d();
        // The field is assigned before resetTimer because resetTimer builds the new TimingState
        // from it; the setCountdownTime call above only reaches the state about to be replaced.
        this.countdownMillis = countdownMillis;
        resetTimer();
    }

    /**
     * Applies the sound to both this activity and the timer's current state. Vibrate is cleared
     * first and set again only for "Vibrate_Only" with no ringtone. When theRing is null,
     * selectedAlarm must be non-null, and any value other than the two markers leaves the label as
     * it was.
     */
    public final void onRingtoneSelected(Ringtone theRing, String selectedAlarm) {
        ringtone = theRing;
        alarmUri = selectedAlarm;
        timing.setRingtone(theRing);
        timer.f().setRingtone(theRing);
        timing.vibrate = false;
        if (theRing != null) {
            alarmSoundText.setText(theRing.getTitle(this));
        } else {
            if (selectedAlarm.equals("No_Sound")) {
                alarmSoundText.setText("No Alarm");
            } else if (selectedAlarm.equals("Vibrate_Only")) {
                alarmSoundText.setText("Vibrate Only");
                timing.vibrate = true;
            }
        } // alarm selected
    }

    @Override
    public final void b() {
        hideSilenceAlarm();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(tag, "Entered onActivityResult");
        // Only request code 1234, the one startVoiceRecognitionActivity uses, is handled; other
        // codes, including 1 from the settings screen, go straight to super.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            Toast toast = null;
            ArrayList<String> thingsYouSaid = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            Iterator<String> it = thingsYouSaid.iterator();
            String spoken = "";
            try {
                Log.d(tag, String.valueOf(thingsYouSaid.size()));
                // Only the first recognition candidate is tried: both branches break, so a failed
                // first match shows the retry dialog without looking at the rest.
                while (it.hasNext()) {
                    spoken = it.next();

                    Log.d(tag, "Voice Recognition: " + spoken);
                    if (parseSpokenTime(spoken)) {
                        toast = Toast.makeText(this,
                                "Countdown time set to: '" + spoken + "'",
                                Toast.LENGTH_LONG);
                        toast.show();
                        // The voice button is disabled while counting, so toggleTimer here
                        // normally takes the start branch.
                        if (voiceStartEnabled) {
                            toggleTimer();
                        }
                        break;
                    } else {
                        showRetryMessage(spoken);
                        break;
                    }
                } // while thingsYouSaid
                Log.d(tag, "");
            } // try
            catch (NumberFormatException nfe) {
                showRetryMessage(spoken);
            }
        } // resultCode RESULT_OK

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adds items with fixed ids that onOptionsItemSelected switches on: 1 for speech, 6 for stay
     * awake, 2, 10, 3, 4 and 5 for the blue, cyan, green, red and white display colors, and 8 for
     * the settings screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (speechEnabled) {
            menu.add(1, 1, 0, "Speech").setIcon(R.drawable.btn_toggle_on);
        } else {
            menu.add(1, 1, 0, "Speech").setIcon(R.drawable.btn_toggle_off);
        }
        if (stayAwake) {
            menu.add(1, 6, 0, "Stay Awake").setIcon(R.drawable.btn_toggle_on);
        } else {
            menu.add(1, 6, 0, "Stay Awake").setIcon(R.drawable.btn_toggle_off);
        }
        SubMenu colorSubMenu = menu.addSubMenu("Display Color");
        colorSubMenu.setIcon(R.drawable.led_icon);
        MenuItem blue = colorSubMenu.add(0, 2, 0, "Blue");
        blue.setCheckable(true);
        if (ledColor == R.color.blue)
            blue.setChecked(true);

        MenuItem cyan = colorSubMenu.add(0, 10, 0, "Cyan");
        cyan.setCheckable(true);
        if (ledColor == R.color.cyan)
            cyan.setChecked(true);

        MenuItem green = colorSubMenu.add(0, 3, 0, "Green");
        green.setCheckable(true);
        if (ledColor == R.color.green)
            green.setChecked(true);

        MenuItem red = colorSubMenu.add(0, 4, 0, "Red");
        red.setCheckable(true);
        if (ledColor == R.color.red)
            red.setChecked(true);

        MenuItem white = colorSubMenu.add(0, 5, 0, "White");
        white.setCheckable(true);
        if (ledColor == R.color.white)
            white.setChecked(true);

        // Makes group 0 of the submenu exclusive, so checking one color unchecks the others.
        colorSubMenu.setGroupCheckable(0, true, true);
        menu.add(0, 8, 0, "More").setIcon(android.R.drawable.ic_menu_more);
        return true;
    }

    /**
     * Reads the tokens as number-unit pairs. For example, "5 minutes 30 seconds" gives
     * onTimeSet(0, 5, 30). Units that are not named stay 0, and a repeated unit keeps its last
     * value, so "1 minute 2 minutes" sets 2 minutes.
     */
    private boolean parseSpokenTime(String spoken) {
        boolean parseSuccess = false;
        StringTokenizer tokenizer = new StringTokenizer(spoken);
        int tokenCount = tokenizer.countTokens();
        // Odd token counts, and more than three pairs, return false without parsing.
        if (tokenCount == 2 || tokenCount == 4 || tokenCount == 6) {
            int hours = 0;
            int minutes = 0;
            int seconds = 0;
            String token;
            while (tokenizer.hasMoreTokens()) {
                int spokenNumber = Integer.parseInt(tokenizer.nextToken());
                token = tokenizer.nextToken();
                if (token.equalsIgnoreCase("hours")
                        || token.equalsIgnoreCase("hour")) {
                    hours = spokenNumber;
                } else if (token.equalsIgnoreCase("minutes")
                        || token.equalsIgnoreCase("minute")) {
                    minutes = spokenNumber;
                } else if (token.equalsIgnoreCase("seconds")
                        || token.equalsIgnoreCase("second")) {
                    seconds = spokenNumber;
                } else {
                    // An unknown unit word returns false before onTimeSet is reached, so the
                    // countdown is left unchanged.
                    return parseSuccess;
                }
            }
            onTimeSet(hours, minutes, seconds);
            parseSuccess = true;
        }
        return parseSuccess;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
        case 0:
            ((CountdownPickerDialog) dialog).setCountdownMillis(countdownMillis);
            break;

        default:
            break;
        } // switch
        super.onPrepareDialog(id, dialog);
    }

    private void showRetryMessage(String spoken) {
        // retryDialog is a builder, so each call creates and shows a new dialog that quotes what
        // was heard.
        retryDialog.setMessage("I heard: '" + spoken + ".'\nTry again?");
        retryDialog.show();
    }

    private void keepScreenOn() {
        // The keep-screen-on flag on a view holds the screen on only while that view is visible;
        // no wake lock is taken.
        keepScreenView.setKeepScreenOn(true);
    }

    static void startVoiceRecognitionActivity(CountdownTimer countdownTimer) {
        Log.d(countdownTimer.tag, "Entered     private void startVoiceRecognitionActivity()");
        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                    "Say something like '5 minutes', '5 minutes 30 seconds', etc...");
            // Request code 1234 routes the result to onActivityResult.
            countdownTimer.startActivityForResult(intent, 1234);
        } catch (ActivityNotFoundException exc) {
            // no speech recognizer installed
        }
    }

    static void showUpgradeDialog(CountdownTimer countdownTimer) {
        countdownTimer.upgradeDialog.show();
    }

    static void openMarketPage(CountdownTimer countdownTimer) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://search?q=pname:zennevik.talkingstopwatch"));
        countdownTimer.startActivity(intent);
    }

    /**
     * Writes the run state to the private "TalkingCountdownFile" under the keys onStart reads
     * back; commit writes synchronously before returning.
     */
    private void savePreferences2() {
        Log.d(tag, "Entering savePreferences()");
        SharedPreferences otherSettings = getSharedPreferences(
                "TalkingCountdownFile", MODE_PRIVATE);
        SharedPreferences.Editor editor = otherSettings.edit();
        editor.putBoolean("started", started);
        editor.putBoolean("speechEnabled", speechEnabled);
        editor.putString("title", timing.title);
        editor.putInt("ledColor", ledColor);
        editor.putBoolean("stayAwake", stayAwake);
        editor.putString("alarmUri", alarmUri);
        editor.putLong("countdownTime", countdownTime);
        editor.putLong("timing_countdownTime", timing.getCountdownTime());
        editor.putLong("timing_startTime", timing.getStartTime());
        editor.putLong("timing_pauseTime", timing.getPauseTime());
        editor.putLong("timing_stopTime", timing.getStopTime());
        editor.putBoolean("timing_vibrate", timing.vibrate);
        editor.putBoolean("timing_over", timing.over);
        editor.commit();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unknown ids return false so the framework can handle them; id 9 is accepted with no
        // action.
        boolean allow = true;
        int id = item.getItemId();
        switch (id) {
        case 1:
            toggleSpeaking(item);
            break;
        case 2:
            setDisplayColor(R.color.blue);
            item.setChecked(true);
            break;

        case 3:
            setDisplayColor(R.color.green);
            item.setChecked(true);
            break;
        case 4:
            setDisplayColor(R.color.red);
            item.setChecked(true);
            break;
        case 5:
            setDisplayColor(R.color.white);
            item.setChecked(true);
            break;
        case 6:
            toggleStayAwake(item);
            break;
        case 8:
            // Changed settings take effect through onStart, which reads them again when this
            // activity returns to the screen.
            startActivityForResult(new Intent(
                    this, TimerPreferences.class), 1);
            break;
        case 9:
            break;

        case 10:
            setDisplayColor(R.color.cyan);
            item.setChecked(true);
            break;
        default:
            allow = false;
            break;
        }
        return allow;
    }

    /**
     * Undoes onPause: it removes notification 1, marks the activity running again and, while
     * counting, stops TimerService and restores the running controls.
     */
    @Override
    protected void onResume() {
        super.onResume();

        cancelNotification();

        CountdownTimer.running = true;
        timer.setTiming(timing);
        overView = (TextView) findViewById(R.id.overView);
        NotificationController.speechEnabled = speechEnabled;
        // The over label follows timing.over, so a state restored as over is shown as over.
        if (timing.over) {
            overView.setVisibility(View.VISIBLE);
        } else {
            overView.setVisibility(View.INVISIBLE);
        }
        Log.d(tag, "Started: " + started);
        if (started) {
            Button startStop = (Button) findViewById(R.id.startStop);
            startStop.setBackgroundResource(R.drawable.redbutton_background);
            startStop.setText("Stop");
            Intent stopIntent2 = new Intent(this, TimerService.class);
            stopService(stopIntent2);
            disableControls();
            timer.b();
        } else {
            Log.d(tag, "Calling updateNewTimeDisplay from CountdownTimer");
            timer.d();
        }

    }

    /**
     * Stops any ringtone that is playing, and while counting passes the end time to TimerService,
     * but only if "persistentNotification" is on; running is cleared in every case.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.d(tag, "Entering onPause()");
        if (timing.getRingtone() != null) {
            timing.getRingtone().stop();
        }
        if (started && timing != null) {
            timer.c();
            notificationTime = timer.f().getStartTime()
                    + timer.f().getPauseTime();
            Intent persistIntent = new Intent(this, TimerService.class);
            // pass the notification time to the service
            persistIntent.putExtra("notificationTime", notificationTime);
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(this);
            boolean notificationsEnabled = prefs.getBoolean(
                    "persistentNotification", true);
            if (notificationsEnabled) {
                startService(persistIntent);
            }
        }
        CountdownTimer.running = false;
    }

    /**
     * Order matters here: the sound is chosen first, then onTimeSet rebuilds the TimingState
     * through resetTimer, and only after that are the saved times and the over and vibrate flags
     * copied into the new state. Restoring them earlier would lose them to the rebuild.
     */
    @Override
    protected void onStart() {
        Ringtone ring = null;
        super.onStart();
        Log.d(tag, "Entering onStart()");
        Log.d(tag, "Entering getPreferences()");
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        ledPreferenceColor = prefs.getInt("ledPreference", 0xFF00FFFF);
        voiceStartEnabled = prefs.getBoolean("voiceSetStart", false);
        // The length is kept as a string preference, so it is parsed here, with 30000 as the
        // default.
        alarmLength = Integer.valueOf(prefs.getString("alarmLength",
                "30000"));
        timer.setAlarmLength(alarmLength);
        SharedPreferences settings = getSharedPreferences(
                "TalkingCountdownFile", MODE_PRIVATE);
        started = settings.getBoolean("started", false);
        speechEnabled = settings.getBoolean("speechEnabled", true);
        NotificationController.speechEnabled = speechEnabled;
        ledColor = settings.getInt("ledColor", R.color.cyan);
        setDisplayColor(ledColor);
        stayAwake = settings.getBoolean("stayAwake", false);
        if (stayAwake) {
            keepScreenOn();
        }
        alarmUri = settings.getString("alarmUri", null);
        // Looks up the default alarm URI, falling back to the notification URI. Any exception,
        // including a null URI reaching toString, leaves ring null and alarmUri set to "No_Sound".
        if (alarmUri == null || ringtoneLoaded) {
            try {
                Uri defaultRingUri;
                Log.d(tag, "selectedRingUriString is null");
                defaultRingUri = RingtoneManager
                        .getDefaultUri(RingtoneManager.TYPE_ALARM);
                if (defaultRingUri == null) {
                    defaultRingUri = RingtoneManager
                            .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                }
                Log.d(tag, "selectedRingUriString is: "
                        + defaultRingUri.toString());
                alarmUri = defaultRingUri.toString();
                Ringtone ring2 = RingtoneManager.getRingtone(this,
                        Uri.parse(alarmUri));
                Log.d(tag, "ring is: " + ring2.getTitle(this));
                ring = ring2;
            } catch (Exception exc) {
                alarmUri = "No_Sound";
            }
        } else {
            try {
                // For a saved value, the two markers load nothing, and a real URI is only loaded
                // while ringtoneLoaded is false.
                if (alarmUri.equals("No_Sound")) {
                    //Do nothing
                } else if (alarmUri.equals("Vibrate_Only")) {
                   // Do nothing
                } else if (!ringtoneLoaded) {
                    Ringtone ring2 = RingtoneManager.getRingtone(this,
                            Uri.parse(alarmUri));
                    ring = ring2;
                }
                else {
                    ring = null;
                }
            } catch (Exception exc) {
                alarmUri = "No_Sound";
            }
        }

        onRingtoneSelected(ring, alarmUri);
        countdownTime = settings.getLong("countdownTime", 60000);
        // Splits the saved length back into fields; for example, 3723000 ms gives 3 s, 2 min and 1
        // h. Hours wrap modulo 24, so 25 h comes back as 1 h.
        int second = (int) (countdownTime / 1000 % 60);
        int minute = (int) (countdownTime / 60000 % 60);
        int hour = (int) (countdownTime / 3600000 % 24);
        onTimeSet(hour, minute, second);
        // The saved timing length overrides the one onTimeSet just set, with countdownTime as the
        // fallback.
        timing.setCountdownTime(settings.getLong("timing_countdownTime",
                countdownTime));
        timing.setPauseTime(settings.getLong("timing_pauseTime", 0));
        timing.setStopTime(settings.getLong("timing_stopTime", 0));
        timing.setColor(ledPreferenceColor);
        timing.setStartTime(settings.getLong("timing_startTime", 0));
        timing.over = settings.getBoolean("timing_over", false);
        timing.setRingtone(ring);
        timing.vibrate = settings.getBoolean("timing_vibrate",false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(tag, "Entering onStop()");
        // Saves the state every time the activity leaves the screen, matching the reads in
        // onStart.
        savePreferences2();

    }

    /**
     * color is a resource id; if getColor cannot resolve it, cyan is used instead, and the result
     * colors the widget and the three digit labels alike.
     */
    private void setDisplayColor(int color) {
        ledColor = color;
        TextView hoursView = (TextView) findViewById(R.id.hoursView);
        TextView tenthsView = (TextView) findViewById(R.id.tenthsView);
        overView = (TextView) findViewById(R.id.overView);
        int engineColor = 0;
        try {
            engineColor = getResources().getColor(color);
        } catch (Exception exc) {
            engineColor = getResources().getColor(R.color.cyan);
        }

        timer.setTextColor(engineColor);
        hoursView.setTextColor(engineColor);
        tenthsView.setTextColor(engineColor);
        overView.setTextColor(engineColor);
    }

    /**
     * Keeps this activity's flag and the static NotificationController.speechEnabled in step, and
     * flips the menu icon to match.
     */
    private void toggleSpeaking(MenuItem item) {
        if (speechEnabled) {
            speechEnabled = false;
            NotificationController.speechEnabled = false;
            item.setIcon(R.drawable.btn_toggle_off);
        } else {
            NotificationController.speechEnabled = true;
            speechEnabled = true;
            item.setIcon(R.drawable.btn_toggle_on);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Only the item matching ledColor is checked; the exclusive group set in
        // onCreateOptionsMenu clears the others.
        MenuItem blue = menu.findItem(2);
        if (ledColor == R.color.blue)
            blue.setChecked(true);

        MenuItem cyan = menu.findItem(10);
        if (ledColor == R.color.cyan)
            cyan.setChecked(true);
        MenuItem green = menu.findItem(3);
        if (ledColor == R.color.green)
            green.setChecked(true);
        MenuItem red = menu.findItem(4);
        if (ledColor == R.color.red)
            red.setChecked(true);
        MenuItem white = menu.findItem(5);
        if (ledColor == R.color.white)
            white.setChecked(true);
        return true;
    }

    private void toggleStayAwake(MenuItem item) {
        if (stayAwake) {
            stayAwake = false;
            item.setIcon(R.drawable.btn_toggle_off);
            // Clearing the flag is wrapped so that a failure is logged with its stack trace
            // instead of escaping the menu handler.
            try {
                keepScreenView.setKeepScreenOn(false);
            } catch (Exception exc) {
                Log.e(tag, "Exception while in savePreferences() "
                        + "release wake lock " + exc.getMessage());
                Log.e(tag, Log.getStackTraceString(exc));
            }

        } else {
            stayAwake = true;
            item.setIcon(R.drawable.btn_toggle_on);
            keepScreenOn();
        }
    }
}
