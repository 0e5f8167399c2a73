/*
 * Robolectric tests for the main Ultrachron activity, run through its lite subclass. They cover
 * the two-page pager and its stored colours, keeping the page across stop and start, the title bar
 * tabs, each page's options popup, the about dialog, volume keys, launch extras, the orientation
 * preference and the English voice check. Helpers launch the activity with an optional intent,
 * read the main layout's background colour and open the options popup. Another helper fires a
 * popup item directly through the popup's click listener.
 */
package zennevik.talkingstopwatch;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.TitleBar;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowTextToSpeech;

import zennevik.talkingstopwatch.resources.ViewIds;
import zennevik.talkingstopwatchlite.UltrachronLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void seenBefore() {
        // Past the first start, so the about dialog stays away unless a test asks for it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("versionCode", 1).commit();
    }

    /**
     * setup() runs create, start, postCreate, resume and visible, so the controller holds a
     * resumed, visible activity.
     */
    private static ActivityController<UltrachronLite> launch(Intent intent) {
        return Robolectric.buildActivity(UltrachronLite.class, intent).setup();
    }

    /**
     * Assumes the main layout's background is a ColorDrawable; any other drawable makes the cast
     * throw.
     */
    private static int background(Ultrachron activity) {
        return ((ColorDrawable) activity.mainLayout.getBackground()).getColor();
    }

    /**
     * Clicks the menu image and returns the popup that Robolectric recorded as the last one shown.
     */
    private static PopupMenu openOptions(Ultrachron activity) {
        activity.findViewById(ViewIds.imgMenu).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    /**
     * Calls the popup's item-click listener with the item found by id, without any on-screen
     * selection.
     */
    private static void choose(PopupMenu popup, int itemId) {
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    @Test
    public void startShowsBothPagesInStoredColours() {
        // The stored stopwatch colour must show as the layout background at start, both pages'
        // fragments must be resumed, and the adapter must report two pages.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("Stopwatch_BackgroundColor", Color.BLUE).commit();
        Ultrachron activity = launch(null).get();

        assertEquals(2, activity.viewPager.getAdapter().getCount());
        assertTrue(activity.getStopwatchFragment().isResumed());
        assertTrue(activity.getTimerFragment().isResumed());
        assertEquals(Color.BLUE, background(activity));
    }

    @Test
    public void selectedPageSurvivesStopAndStart() {
        ActivityController<UltrachronLite> controller = launch(null);
        controller.get().setPage(1);
        // After a full pause, stop, restart, start and resume cycle, page 1 must still be current.
        controller.pause().stop().restart().start().resume();

        assertEquals(1, controller.get().viewPager.getCurrentItem());
    }

    @Test
    public void titleBarTabsSwitchPagesAndRecolour() {
        Ultrachron activity = launch(null).get();
        // The static timer colour is set just before the click, and the timer tab must apply that
        // value. Each tab must also start its own spin animation.
        Ultrachron.timerBackgroundColor = Color.RED;
        TitleBar titleBar = activity.titleBar;

        activity.findViewById(ViewIds.tabTimer).performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(Color.RED, background(activity));
        assertTrue(titleBar.timerSpin.isStarted());

        activity.findViewById(ViewIds.tabStopwatch).performClick();
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertTrue(titleBar.stopwatchSpin.isStarted());
    }

    @Test
    public void stopwatchOptionsToggleSpeechAndStayAwake() {
        Ultrachron activity = launch(null).get();
        // With speechEnabled true, the first item must show checked and choosing the speech item
        // must clear the flag. With stayAwake false, choosing the stay-awake item must set
        // keep-screen-on on the stopwatch fragment's view.
        TalkingStopwatch.speechEnabled = true;
        PopupMenu popup = openOptions(activity);
        Menu menu = popup.getMenu();
        assertTrue(menu.getItem(0).isChecked());

        choose(popup, R.id.menu_speech_stopwatch);
        assertFalse(TalkingStopwatch.speechEnabled);

        TalkingStopwatch.stayAwake = false;
        choose(popup, R.id.menu_stayAwake_stopwatch);
        assertTrue(activity.getStopwatchFragment().keepAwakeView.getKeepScreenOn());
    }

    @Test
    public void timerOptionsMultiTimerShowsUpgradePrompt() {
        Ultrachron activity = launch(null).get();
        // On the timer page, choosing multi-timer in the lite build must show an Upgrade dialog
        // and leave multiTimerEnabled false.
        activity.setPage(1);
        PopupMenu popup = openOptions(activity);

        choose(popup, R.id.menu_multi_timer);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Upgrade", shadowOf(dialog).getTitle().toString());
        assertFalse(NewTimerFragment.multiTimerEnabled);
    }

    @Test
    public void firstStartShowsAboutAndCloseDismissesIt() {
        // Clearing every preference removes versionCode, so this launch must show the about dialog
        // tagged version_dialog. Its close button lives in the lite package's R, and an idle lets
        // the dismissal finish before the tag lookup returns null.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .clear().commit();
        Ultrachron activity = launch(null).get();
        DialogFragment about = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("version_dialog");
        assertNotNull(about);

        about.getDialog().findViewById(zennevik.talkingstopwatchlite.R.id.btnClose).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("version_dialog"));
    }

    @Test
    public void aboutMenuItemShowsAbout() {
        Ultrachron activity = launch(null).get();
        // The idle lets queued main-thread work, such as a fragment commit, finish before the tag
        // lookup.
        choose(openOptions(activity), R.id.menu_about);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("version_dialog"));
    }

    @Test
    public void volumeKeysDriveTheStopwatchOnlyWhileTheirPreferenceIsOn() {
        Ultrachron activity = launch(null).get();
        TalkingStopwatch stopwatch = activity.getStopwatchFragment();
        // While startStopPref is on, volume up is handled and starts the stopwatch. With the
        // preference off, onKeyDown returns false and the stopwatch stays started, so the key
        // neither stops nor toggles it.
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, up));
        assertTrue(stopwatch.started);

        stopwatch.startStopPref = false;
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, up));
        assertTrue(stopwatch.started);
    }

    @Test
    public void timerExtraOpensOnTheTimerPageAndRecordsSilentMode() {
        // The Timer extra must open on page 1, and silentMode must record a positive value in the
        // static silentModeStartTime.
        Intent intent = new Intent().putExtra("Timer", true).putExtra("silentMode", true);
        Ultrachron activity = launch(intent).get();

        assertEquals(1, activity.viewPager.getCurrentItem());
        assertTrue(Ultrachron.silentModeStartTime > 0);
    }

    @Test
    public void screenOrientationPreferenceApplies() {
        // The stored orientation string "2" must give a landscape orientation request.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("screenOrientation", "2").commit();
        Ultrachron activity = launch(null).get();

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    /** The engine reports after the app has started, as a platform engine does. */
    private static AlertDialog engineReports(Ultrachron activity) {
        // Calls the engine's init listener by hand with SUCCESS, then returns the latest alert
        // dialog, or null if none was ever shown.
        shadowOf(activity.speechManager.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void missingEnglishVoicePromptsToOpenSettings() {
        // No dialog may exist before the engine reports. After the first report, the negative
        // button must close the prompt without starting anything. A pause and resume lead to a
        // second report, and its positive button must open the TTS settings action.
        ActivityController<UltrachronLite> controller = launch(null);
        Ultrachron activity = controller.get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        AlertDialog dialog = engineReports(activity);
        assertEquals("English Text to Speech", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        controller.pause().resume();
        engineReports(activity).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void withEnglishThereIsNoPrompt() {
        // Once US English is registered as available on the shadow engine, init must show no
        // dialog and leave the speech manager ready.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        Ultrachron activity = launch(null).get();

        assertNull(engineReports(activity));
        assertTrue(activity.speechManager.ready);
    }
}
