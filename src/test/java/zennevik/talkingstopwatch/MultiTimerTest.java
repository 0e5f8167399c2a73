/*
 * Robolectric tests for the timer page with several countdown cards. Timers are created as another
 * app would create them, by sending ACTION_SET_TIMER to HandleApiCalls, which saves them and
 * starts the app. The activity is then launched on the timer page. The tests cover adding and
 * removing cards, stopping, resetting, re-timing through the picker dialog, editing names, the
 * card menus, fonts, the sound picker, voice commands, ringing at zero and turning multi-timer
 * mode off.
 */
package zennevik.talkingstopwatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.speech.RecognizerIntent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CountdownTimePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.MultiTimerView;
import android.widget.PopupMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import zennevik.stopwatchcore.StopwatchState;
import zennevik.stopwatchcore.TimerState;
import zennevik.stopwatchcore.TimingList;
import zennevik.talkingstopwatch.resources.ViewIds;
import zennevik.talkingstopwatchlite.UltrachronLite;
import zennevik.widget.TimerDisplay;
import zennevik.widgets.AlarmPickerDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MultiTimerTest {

    ActivityController<UltrachronLite> controller;
    Ultrachron activity;
    NewTimerFragment page;

    /**
     * Marks the run as a later start, turns stopTimer off and raises the alarm volume to its
     * maximum before each test.
     */
    @Before
    public void seenBefore() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("versionCode", 1).putBoolean("stopTimer", false).commit();
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_ALARM, audio.getStreamMaxVolume(AudioManager.STREAM_ALARM), 0);
    }

    /**
     * Sends a set-timer request for the given seconds, adding the message only when it is not
     * null, to a HandleApiCalls activity that is only created. It returns the activity that
     * handler started, or null if it started none, as with a zero length.
     */
    private static Intent setTimer(int seconds, String message) {
        Intent request = new Intent(AlarmClock.ACTION_SET_TIMER).putExtra(AlarmClock.EXTRA_LENGTH, seconds);
        if (message != null) request.putExtra(AlarmClock.EXTRA_MESSAGE, message);
        HandleApiCalls handler = Robolectric.buildActivity(HandleApiCalls.class, request).create().get();
        return shadowOf(handler).getNextStartedActivity();
    }

    /**
     * Each request is 600 seconds, named Timer 0, Timer 1 and so on. With two requests, the tests
     * below expect multi-timer mode on and one card per request.
     */
    private void openInMultiMode(int timers) {
        for (int i = 0; i < timers; i++) {
            setTimer(600, "Timer " + i);
        }
        controller = Robolectric.buildActivity(UltrachronLite.class).setup();
        activity = controller.get();
        activity.setPage(1);
        idle();
        page = activity.getTimerFragment();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Cards are the timer layout's children; index 0 is the first timer requested.
     */
    private MultiTimerView card(int index) {
        return (MultiTimerView) page.timerLayout.getChildAt(index);
    }

    /**
     * Opens the card's own popup, fires the chosen item through its listener, then idles so any
     * dialog or removal settles.
     */
    private void popup(MultiTimerView card, int itemId) {
        card.findViewById(ViewIds.imgMenu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        idle();
    }

    /**
     * The colour view's background is a GradientDrawable whose getColor returns a ColorStateList,
     * and its default colour is what gets compared.
     */
    private static int fill(View button) {
        return ((GradientDrawable) button.findViewById(ViewIds.viewColor1).getBackground()).getColor().getDefaultColor();
    }

    /**
     * Simulates speech. The voice button starts a recognizer activity, and the activity is paused
     * while the result is delivered. The result is RESULT_OK with the words as the only
     * EXTRA_RESULTS entry. The activity is then resumed and idled.
     */
    private void hear(String words) {
        page.bottomBar.findViewById(ViewIds.btnVoice).performClick();
        Intent listen = shadowOf(activity).getNextStartedActivity();
        controller.pause();
        shadowOf(activity).receiveResult(listen, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList(words))));
        controller.resume();
        idle();
    }

    @Test
    public void firstRequestSetsAndStartsTheSingleTimerAndOpensTheApp() {
        // With no saved timers, a first request must give one running timer of 90 s, or 90 × 1000
        // = 90000 ms, described as Tea, and must open UltrachronLite.
        Intent opened = setTimer(90, "Tea");

        assertEquals(UltrachronLite.class.getName(), opened.getComponent().getClassName());
        TimingList timers = TimingList.load(RuntimeEnvironment.getApplication());
        StopwatchState only = (StopwatchState) timers.get(0);
        assertEquals(1, timers.size());
        assertEquals(90000, only.timerWindow);
        assertEquals(TimerState.RUNNING, only.mode);
        assertEquals("Tea", only.getDescription());
    }

    @Test
    public void aSecondRequestAddsATimerAndShowsTwoRunningCards() {
        openInMultiMode(2);

        // The second request must turn multi-timer mode on and show two running cards, the second
        // one carrying "Timer 1".
        assertTrue(NewTimerFragment.multiTimerEnabled);
        assertEquals(2, page.timerLayout.getChildCount());
        assertEquals(TimerState.RUNNING, card(0).timing.mode);
        assertEquals("Timer 1", card(1).timing.getDescription());
        assertEquals(TimerState.RUNNING, card(1).timing.mode);
    }

    @Test
    public void aZeroLengthRequestOpensAndSavesNothing() {
        // A zero-second request must start no activity and leave the "timings" preference file
        // empty.
        assertNull(setTimer(0, "Nothing"));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("timings", Context.MODE_PRIVATE)
                .getAll().isEmpty());
    }

    @Test
    public void addAndRemoveCards() {
        openInMultiMode(2);
        // Add must give a third card. That card's remove item must drop both the view and its
        // timing from the fragment's list.
        page.bottomBar.findViewById(ViewIds.btnAdd).performClick();
        assertEquals(3, page.timerLayout.getChildCount());

        MultiTimerView added = card(2);
        popup(added, ViewIds.menu_timer_remove);
        assertEquals(2, page.timerLayout.getChildCount());
        assertFalse(page.timers.contains(added.timing));
    }

    @Test
    public void aCardStopsResetsAndTakesANewTime() {
        openInMultiMode(2);
        MultiTimerView first = card(0);
        // Start/stop on a running card stops it. After 600 ms of looper time, its button fill must
        // differ from the still-running second card's fill.
        first.findViewById(ViewIds.startStop).performClick();
        assertEquals(TimerState.STOPPED, first.timing.mode);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNotEquals(fill(card(1).findViewById(ViewIds.startStop)), fill(first.findViewById(ViewIds.startStop)));

        // Reset on the stopped card must return it to RESET. The reset listener only stops the
        // card when it is not running.
        first.findViewById(ViewIds.reset).performClick();
        assertEquals(TimerState.RESET, first.timing.mode);

        // Tapping the display of a reset card opens the picker tagged fragment_timePicker.
        // Entering 3 in the minutes field and pressing OK gives 3 × 60000 = 180000 ms.
        first.findViewById(ViewIds.timerDisplay).performClick();
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_timePicker");
        CountdownTimePicker picker = (CountdownTimePicker) dialog.getDialog().findViewById(ViewIds.countdownTimePicker);
        ((EditText) picker.minutePicker.findViewById(ViewIds.timepicker_input)).setText("3");
        picker.getRootView().findViewById(ViewIds.newTimingOk).performClick();
        assertEquals(180000, first.timing.timerWindow);

        first.findViewById(ViewIds.startStop).performClick();
        assertEquals(TimerState.RUNNING, first.timing.mode);
    }

    @Test
    public void aCardsNameIsKeptAndDoneClosesTheKeyboard() {
        openInMultiMode(2);
        MultiTimerView first = card(0);
        // IME_ACTION_NEXT is sent first, then focus is taken again and Done must clear it. The
        // typed "Eggs" must end up as the timing's description.
        first.descriptionEdit.requestFocus();
        first.descriptionEdit.setText("Eggs");
        first.descriptionEdit.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        first.descriptionEdit.requestFocus();
        first.descriptionEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);

        assertFalse(first.descriptionEdit.hasFocus());
        assertEquals("Eggs", first.timing.description);
    }

    @Test
    public void theCardMenusSetTimeOpensThePickerUnlessTheCardRuns() {
        openInMultiMode(2);
        MultiTimerView first = card(0);
        // While the card runs, the set-time item opens no picker. Once start/stop has stopped the
        // card, the item opens one, and 4 minutes gives 4 × 60000 = 240000 ms.
        popup(first, ViewIds.menu_timer_set);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("fragment_timePicker"));

        first.findViewById(ViewIds.startStop).performClick();
        popup(first, ViewIds.menu_timer_set);
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_timePicker");
        ((EditText) picker.getDialog().findViewById(ViewIds.minute).findViewById(ViewIds.timepicker_input)).setText("4");
        picker.getDialog().findViewById(ViewIds.newTimingOk).performClick();
        assertEquals(240000, first.timing.timerWindow);
    }

    @Test
    public void anAddedCardTakesTheTimersFont() {
        openInMultiMode(2);
        // thirdOption is dispatched while the timer page is current, and fifthOption while the
        // stopwatch page is. A card added after switching back must use the Eurosti font, read by
        // reflection from its hours view's typeface field.
        activity.dispatchPageEvent(Ultrachron.thirdOption);
        activity.setPage(0);
        activity.dispatchPageEvent(Ultrachron.fifthOption);
        activity.setPage(1);
        page.bottomBar.findViewById(ViewIds.btnAdd).performClick();

        TimerDisplay display = (TimerDisplay) card(2).findViewById(ViewIds.timerDisplay);
        Typeface face = ReflectionHelpers.getField(display.hoursView, "typeface");
        assertEquals("fonts/Eurosti.otf", shadowOf(face).getFontDescription().getFamilyName());
    }

    @Test
    public void soundPickerSetsTheCardsAlarm() {
        openInMultiMode(2);
        MultiTimerView first = card(0);
        first.findViewById(ViewIds.startStop).performClick();
        // The card is stopped first. Its sound item must then open the alarm picker, and choosing
        // row 0 and OK must store noSoundKey with no ringtone and remove the picker.
        popup(first, ViewIds.menu_timer_sound);

        AlarmPickerDialog picker = (AlarmPickerDialog) activity.getSupportFragmentManager().findFragmentByTag("fragment_alarmPicker");
        ListView sounds = (ListView) picker.getDialog().findViewById(ViewIds.alarmList);
        sounds.performItemClick(null, 0, 0);
        picker.getDialog().findViewById(ViewIds.alarmPickerOk).performClick();
        idle();

        assertEquals(AlarmPickerDialog.noSoundKey, first.timing.label);
        assertNull(first.timing.ringtone);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("fragment_alarmPicker"));

        // Adding a card and pausing saves the list. The loaded timing at index 2, which is the
        // added card, must carry noSoundKey even after the static default alarm is cleared.
        page.bottomBar.findViewById(ViewIds.btnAdd).performClick();
        controller.pause();
        NewTimerFragment.defaultAlarmUri = null; // as in a new process, before the settings are read
        assertEquals(AlarmPickerDialog.noSoundKey, ((StopwatchState) TimingList.load(activity).get(2)).label);
    }

    @Test
    public void voiceCommandsAddStartAndDeleteTimers() {
        openInMultiMode(2);
        // "add tea for 5 minutes" must give a third card described as " tea", with its leading
        // space, and 5 × 60000 = 300000 ms.
        hear("add tea for 5 minutes");
        assertEquals(3, page.timerLayout.getChildCount());
        assertEquals(" tea", card(2).timing.getDescription());
        assertEquals(300000, card(2).timing.timerWindow);

        // "1 minute 30 seconds" gives 60000 + 30000 = 90000 ms, and "start" must leave the fourth
        // card running.
        hear("start eggs for 1 minute 30 seconds");
        assertEquals(TimerState.RUNNING, card(3).timing.mode);
        assertEquals(90000, card(3).timing.timerWindow);

        // "delete tea" must remove one card, taking the count from four back to three.
        hear("delete tea");
        assertEquals(3, page.timerLayout.getChildCount());
    }

    @Test
    public void aCardRingsAtZeroAndItsMuteButtonSilencesIt() {
        // A 600 s and a 2 s timer are requested. After 3000 ms of looper time the short card, at
        // index 1, has passed zero, so it is marked spoken and its mute button is visible.
        // Clicking the button must hide it and reset the card.
        setTimer(600, "Long");
        setTimer(2, "Short");
        controller = Robolectric.buildActivity(UltrachronLite.class).setup();
        activity = controller.get();
        activity.setPage(1);
        idle();
        page = activity.getTimerFragment();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));

        MultiTimerView shortCard = card(1);
        assertTrue(shortCard.timing.spoken);
        assertEquals(View.VISIBLE, shortCard.findViewById(ViewIds.silenceAlarm).getVisibility());
        shortCard.findViewById(ViewIds.silenceAlarm).performClick();
        assertEquals(View.INVISIBLE, shortCard.findViewById(ViewIds.silenceAlarm).getVisibility());
        assertEquals(TimerState.RESET, shortCard.timing.mode);
    }

    @Test
    public void multiTimerMenuItemTurnsTheModeOff() {
        openInMultiMode(2);
        // Choosing multi-timer from the activity's own menu while the mode is on must turn it off.
        activity.findViewById(ViewIds.imgMenu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_multi_timer));

        assertFalse(NewTimerFragment.multiTimerEnabled);
    }
}
