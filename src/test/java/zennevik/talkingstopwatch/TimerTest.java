/*
 * Robolectric tests of the first timer view on the timer page: the time picker, start, stop and
 * reset, spoken intervals, the alarm at zero with vibration, mute, timeout and notification,
 * count-up mode, voice entry, the upgrade prompt, fonts and button colours. seenBefore only
 * prepares preferences, static state and the alarm volume; each test changes preferences first and
 * then calls open, so the activity reads them when it is built. Time moves only through run, so
 * the remaining times asserted are exact. Several assertions depend on a ten-minute starting
 * countdown, such as 9 minutes 59 seconds after one second.
 */
package zennevik.talkingstopwatch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CountdownTimePicker;
import android.widget.EditText;
import android.widget.SingleTimerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import zennevik.stopwatchcore.TimerState;
import zennevik.talkingstopwatch.resources.ViewIds;
import zennevik.talkingstopwatchlite.UltrachronLite;
import zennevik.widget.TimerDisplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {

    ActivityController<UltrachronLite> controller;
    Ultrachron activity;
    SingleTimerView timer;

    @Before
    public void seenBefore() {
        // stopTimer is cleared for every test; only the count-up test sets it, and then sees the
        // timer keep running past zero.
        prefs().putInt("versionCode", 1).putBoolean("stopTimer", false).commit();
        // At -1 an unanswered alarm ends in a dialog; the notification test sets 1 and gets a
        // notification instead.
        Ultrachron.lastInteractionTime = -1;
        // A full alarm volume keeps the low-volume warning away on start, except in the test that
        // sets it to 0.
        audio().setStreamVolume(AudioManager.STREAM_ALARM, audio().getStreamMaxVolume(AudioManager.STREAM_ALARM), 0);
    }

    /**
     * Reads from the application, so it works before any activity exists.
     */
    private static AudioManager audio() {
        return (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Returns a new editor on each call, so changes must be chained and committed on the same one.
     */
    private static android.content.SharedPreferences.Editor prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
    }

    private void open() {
        controller = Robolectric.buildActivity(UltrachronLite.class).setup();
        activity = controller.get();
        activity.setPage(1);
        // Idling lets work posted by the page change finish before the first timer view is read
        // from timerLayout.
        shadowOf(Looper.getMainLooper()).idle();
        timer = (SingleTimerView) activity.getTimerFragment().timerLayout.getChildAt(0);
    }

    private void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void tap(int id) {
        timer.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String spoken() {
        return shadowOf(activity.speechManager.tts).getLastSpokenText();
    }

    /**
     * Opens the picker through the countdown display and finds it inside the dialog tagged
     * "fragment_timePicker".
     */
    private CountdownTimePicker openPicker() {
        tap(ViewIds.countdownTime);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_timePicker");
        return (CountdownTimePicker) dialog.getDialog().findViewById(ViewIds.countdownTimePicker);
    }

    /**
     * Throws ClassCastException if the background is not a GradientDrawable; the default colour of
     * its colour list is taken as the fill.
     */
    private static int fill(View layer) {
        return ((GradientDrawable) layer.getBackground()).getColor().getDefaultColor();
    }

    /**
     * Each wheel holds its own input field under the same id, so the search is limited to the
     * given wheel.
     */
    private static void type(View picker, String value) {
        ((EditText) picker.findViewById(ViewIds.timepicker_input)).setText(value);
    }

    @Test
    public void pickerSetsTheTimeAndCancelLeavesIt() {
        open();
        CountdownTimePicker picker = openPicker();
        type(picker.hourPicker, "25");
        type(picker.minutePicker, "30");
        type(picker.secondPicker, "0");
        picker.getRootView().findViewById(ViewIds.newTimingOk).performClick();
        // 25 hours is accepted: 25 * 3600000 + 30 * 60000 = 91800000 ms.
        assertEquals(25 * 3600000L + 30 * 60000L, timer.timing.timerWindow);

        picker = openPicker();
        // Reopening shows the stored hours, and the edit to 10 minutes is then dropped by Cancel.
        assertEquals(25, picker.hour);
        type(picker.minutePicker, "10");
        picker.getRootView().findViewById(ViewIds.cancel).performClick();
        assertEquals(25 * 3600000L + 30 * 60000L, timer.timing.timerWindow);
    }

    @Test
    public void leavingTheAppClosesThePicker() {
        open();
        openPicker();
        // A full pause, stop and restart must remove the open picker dialog.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(activity.getSupportFragmentManager().findFragmentByTag("fragment_timePicker"));
    }

    @Test
    public void startCountsDownAndSpeaksTheStartTime() {
        open();
        timer.setCountdownTime(1, 5, 0);
        tap(ViewIds.startStop);
        // The start message names the set time of 1 hour 5 minutes.
        assertEquals("Starting  for 1 hour 5 minutes ", spoken());

        run(5000);
        assertEquals(TimerState.RUNNING, timer.timing.mode);
        assertEquals("04", timer.timing.minutes);
        // 1:05:00 less 5 s leaves 1:04:55, so minutes read "04" and seconds "55".
        assertEquals("55", timer.timing.seconds);
    }

    @Test
    public void startWarnsWhenTheAlarmIsTooQuiet() {
        audio().setStreamVolume(AudioManager.STREAM_ALARM, 0, 0);
        open();
        tap(ViewIds.startStop);

        // With alarm volume 0, pressing start shows the Low Alarm Volume dialog.
        assertEquals("Low Alarm Volume", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void stopThenResetAndTheDescriptionIsKept() {
        open();
        timer.descriptionEdit.requestFocus();
        timer.descriptionEdit.setText("Tea");
        // Next, then a focus loss, stores "Tea" as the timer's description.
        timer.descriptionEdit.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        timer.descriptionEdit.clearFocus();
        tap(ViewIds.startStop);
        run(1000);
        tap(ViewIds.startStop);
        assertEquals(TimerState.STOPPED, timer.timing.mode);
        // Ten minutes less one second is spoken with the description in front.
        assertEquals("Tea, 9 minutes 59 seconds remaining", spoken());

        tap(ViewIds.reset);
        assertEquals(TimerState.RESET, timer.timing.mode);
        // Reset returns the display to 10 minutes and keeps the description.
        assertEquals("10", ((TimerDisplay) timer.findViewById(ViewIds.timerDisplay)).minutesView.text);
        assertEquals("Tea", timer.timing.description);
    }

    @Test
    public void countdownSpeaksAtItsIntervals() {
        open();
        // A 1:05 countdown reaches 60 s left after 5 s, so within the 6 s run the last utterance
        // is the one-minute announcement.
        timer.setCountdownTime(0, 1, 5);
        tap(ViewIds.startStop);
        run(6000);

        assertEquals(", 1 minute  remaining", spoken());
    }

    @Test
    public void zeroRingsVibratesBlinksAndMuteResets() {
        // Vibration is turned on before open so the alarm reads it.
        prefs().putBoolean("alarmVibrate", true).commit();
        open();
        timer.setCountdownTime(0, 0, 3);
        tap(ViewIds.startStop);
        run(4000);

        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(timer.timing.spoken);
        // A 3 s countdown run for 4 s passes zero; the alarm vibrates in four 300 ms pulses each
        // followed by 700 ms, after a leading 0.
        assertTrue(Arrays.equals(new long[] {0, 300, 700, 300, 700, 300, 700, 300, 700}, shadowOf(vibrator).getPattern()));
        assertEquals(View.VISIBLE, timer.findViewById(ViewIds.txtOver).getVisibility());
        assertEquals(View.VISIBLE, timer.findViewById(ViewIds.silenceAlarm).getVisibility());

        View mute = timer.findViewById(ViewIds.silenceAlarm);
        int resting = fill(mute.findViewById(R.id.lytMain));
        // A press followed by a cancel must bring the mute button's fill back to its resting
        // colour.
        mute.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        run(300);
        mute.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        run(300);
        assertEquals(resting, fill(mute.findViewById(R.id.lytMain)));

        tap(ViewIds.silenceAlarm);
        // Muting in normal mode resets the timer and hides the mute button.
        assertEquals(TimerState.RESET, timer.timing.mode);
        assertEquals(View.INVISIBLE, timer.findViewById(ViewIds.silenceAlarm).getVisibility());
    }

    @Test
    public void countUpKeepsCountingAfterZeroAndMuteOnlySilences() {
        prefs().putBoolean("stopTimer", true).commit();
        open();
        timer.setCountdownTime(0, 0, 2);
        tap(ViewIds.startStop);
        run(5000);
        // With stopTimer on, a 2 s countdown run for 5 s keeps going and shows 3 s counted past
        // zero.
        assertEquals("03", timer.timing.seconds);

        tap(ViewIds.silenceAlarm);
        // Here mute only silences: the timer stays running and the alarm is marked as sounded.
        assertEquals(TimerState.RUNNING, timer.timing.mode);
        assertTrue(timer.timing.alarmSounded);
    }

    @Test
    public void anUnansweredAlarmStopsAndSaysSo() {
        prefs().putString("alarmLength", "10000").commit();
        open();
        timer.setCountdownTime(0, 0, 1);
        tap(ViewIds.startStop);
        // A 1 s countdown run for 13 s leaves the alarm ringing 12 s, past the 10000 ms alarm
        // length, so it stops, the timer resets and the timed-out dialog shows.
        run(13000);

        assertEquals(TimerState.RESET, timer.timing.mode);
        assertEquals(activity.getString(R.string.alarm_timed_out_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void anUnansweredAlarmAfterATouchNotifiesAndTheNotificationOpensTheTimer() {
        prefs().putString("alarmLength", "10000").commit();
        open();
        // Setting a last interaction time turns the same timeout into a notification.
        Ultrachron.lastInteractionTime = 1;
        timer.setCountdownTime(0, 0, 1);
        tap(ViewIds.startStop);
        run(13000);

        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tapped = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        // The notification's PendingIntent carries a true "Timer" extra, which the activity is
        // expected to use to open the timer.
        assertTrue(tapped.getBooleanExtra("Timer", false));
    }

    @Test
    public void voiceSetsTheTimeAndStartsIt() {
        prefs().putBoolean("voiceSetStart", true).commit();
        open();
        tap(ViewIds.voice);
        Intent listen = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.getAction());

        // The result is delivered between pause and resume, as when the activity returns from the
        // recogniser.
        controller.pause();
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<String>(Arrays.asList("5 minutes 30 seconds")));
        shadowOf(activity).receiveResult(listen, Activity.RESULT_OK, heard);
        controller.resume();

        timer = (SingleTimerView) activity.getTimerFragment().timerLayout.getChildAt(0);
        // "5 minutes 30 seconds" becomes 330000 ms, and with voiceSetStart on the timer starts at
        // once.
        assertEquals(330000, timer.timing.timerWindow);
        assertEquals(TimerState.RUNNING, timer.timing.mode);
    }

    @Test
    public void alarmSoundButtonShowsTheUpgradePrompt() {
        open();
        // Choosing an alarm sound shows the Upgrade prompt.
        tap(ViewIds.alarmSound);

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Upgrade", shadowOf(prompt).getTitle().toString());
    }

    @Test
    public void aRunningTimerSurvivesLeavingAndComingBack() {
        open();
        tap(ViewIds.startStop);
        controller.pause().stop();
        run(60000);
        controller.restart().start().resume();
        // Ten minutes less 60.1 s leaves 8:59.9, so minutes read "08" and the timer has not
        // finished.
        run(100);

        timer = (SingleTimerView) activity.getTimerFragment().timerLayout.getChildAt(0);
        assertEquals(TimerState.RUNNING, timer.timing.mode);
        assertEquals("08", timer.timing.minutes);
        assertFalse(timer.timing.finished);
    }

    @Test
    public void theTimersFontIsKeptOnComingBack() {
        open();
        // The font is changed on the timer page and then, separately, on page 0, so the timer's
        // font must not follow the other page's choice.
        activity.dispatchPageEvent(Ultrachron.thirdOption);
        activity.setPage(0);
        activity.dispatchPageEvent(Ultrachron.fifthOption);
        controller.pause().stop().restart().start().resume();

        TimerDisplay display = (TimerDisplay) activity.getTimerFragment().timerLayout.getChildAt(0)
                .findViewById(ViewIds.timerDisplay);
        // The typeface is read by reflection from the view's typeface field.
        Typeface face = ReflectionHelpers.getField(display.hoursView, "typeface");
        assertEquals("fonts/Eurosti.otf", shadowOf(face).getFontDescription().getFamilyName());
    }

    @Test
    public void eachButtonLayerKeepsItsOwnFill() {
        open();
        View voice = timer.findViewById(ViewIds.voice);
        View reset = timer.findViewById(ViewIds.reset);

        // Each button has two colour layers; layer 2 is light grey and layer 1 is not, which would
        // fail if both layers ended up with the same fill.
        assertEquals(Color.LTGRAY, fill(voice.findViewById(ViewIds.viewColor2)));
        assertNotEquals(Color.LTGRAY, fill(voice.findViewById(ViewIds.viewColor1)));
        assertEquals(Color.LTGRAY, fill(reset.findViewById(ViewIds.viewColor2)));
        assertNotEquals(Color.LTGRAY, fill(reset.findViewById(ViewIds.viewColor1)));
    }
}
