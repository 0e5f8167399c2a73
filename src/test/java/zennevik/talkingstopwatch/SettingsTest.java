/*
 * Robolectric tests for the lite activity's settings paths: the popup menu, the colour and font
 * dialogs, the stopwatch and timer preference screens, and the speech volume slider. Each test
 * builds a fresh activity, picks a menu item through choose, then finds the dialog fragment by its
 * tag or builds the preference activity from the intent the menu started. Results are checked in
 * static fields, in shared preferences, and in a second activity built afterwards, which shows the
 * value is read back on start. The main looper is idled after each action so posted work, such as
 * a dialog dismissal, runs before the assertions.
 */
package zennevik.talkingstopwatch;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ColorView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupMenu;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPopupMenu;

import zennevik.stopwatchcore.StopwatchPreferences;
import zennevik.stopwatchcore.TimerPreferences;
import zennevik.talkingstopwatch.resources.ViewIds;
import zennevik.talkingstopwatchlite.UltrachronLite;
import zennevik.widgets.VolumePreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Typed as the base Ultrachron although an UltrachronLite is built, so the tests use only the
     * base class's members.
     */
    Ultrachron activity;

    @Before
    public void open() {
        // commit writes synchronously, so the stored versionCode is in place before setup makes
        // the activity read its preferences.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("versionCode", 1).commit();
        activity = Robolectric.buildActivity(UltrachronLite.class).setup().get();
    }

    /**
     * The item goes straight to the popup's click listener instead of a touched row; an id missing
     * from the menu would hand the listener a null item.
     */
    private void choose(int itemId) {
        activity.findViewById(ViewIds.imgMenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null when no fragment has the tag, which the tests use to confirm that a dialog has
     * been dismissed.
     */
    private DialogFragment dialog(String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void colourPickerRecoloursStoresAndClosesAndComesBackNextStart() {
        choose(R.id.menu_color_stopwatch);
        GridView grid = (GridView) dialog("fragment_edit_name").getDialog().findViewById(ViewIds.colorGrid);
        // The adapter builds the cell at position 8 itself, and that view, position and an id of 0
        // are handed to performItemClick as one tap.
        View red = grid.getAdapter().getView(8, null, grid);
        grid.performItemClick(red, 8, 0);
        shadowOf(Looper.getMainLooper()).idle();

        int redBackground = Color.parseColor("#F44336");
        assertEquals(redBackground, Ultrachron.stopwatchBackgroundColor);
        // Choosing a colour must also remove the dialog fragment.
        assertNull(dialog("fragment_edit_name"));
        // A default of 0 makes a missing key fail the assertion instead of matching the expected
        // colour.
        assertEquals(redBackground, PreferenceManager.getDefaultSharedPreferences(activity)
                .getInt("Stopwatch_BackgroundColor", 0));

        // The static is overwritten first, so the check after the rebuild can only pass if the new
        // activity reloads the colour from preferences.
        Ultrachron.stopwatchBackgroundColor = Color.BLACK;
        Ultrachron again = Robolectric.buildActivity(UltrachronLite.class).setup().get();
        assertEquals(redBackground, Ultrachron.stopwatchBackgroundColor);
    }

    @Test
    public void aRecycledColourCellShowsItsOwnScheme() {
        // Switches to page 1, the page the timer menu items are opened from in these tests.
        activity.setPage(1);
        choose(R.id.menu_color_timer);
        GridView grid = (GridView) dialog("timer_color_fragment").getDialog().findViewById(ViewIds.colorGrid);
        ListAdapter cells = grid.getAdapter();
        View first = cells.getView(0, null, grid);

        // The view built for position 0 is passed back as convertView for position 13, so the
        // adapter has to repaint a recycled cell rather than keep the first cell's colours.
        ColorView reused = (ColorView) cells.getView(13, first, grid);
        assertEquals(Color.parseColor("#009688"), reused.fillColor);
        assertEquals(Color.WHITE, reused.ringColor);
    }

    @Test
    public void fontPickerAppliesAndKeepsTheFont() {
        choose(R.id.menu_font_stopwatch);
        dialog("font_dialog").getDialog().findViewById(ViewIds.btnLCD).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The font choice lands in two places: the TalkingStopwatch static and the private
        // TalkingStopWatchFile preferences, not the default ones.
        assertEquals(Ultrachron.fifthOption, TalkingStopwatch.fontId);
        assertEquals(Ultrachron.fifthOption, activity.getSharedPreferences("TalkingStopWatchFile",
                Context.MODE_PRIVATE).getInt("fontId", 0));
        assertNull(dialog("font_dialog"));
    }

    @Test
    public void stopwatchSettingsTakeEffectAndOrientationAppliesAtOnce() {
        choose(R.id.menu_settings_stopwatch);
        // Robolectric records the started intent instead of launching anything, so the preference
        // screen is built here from that intent.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        StopwatchPreferences screen = Robolectric.buildActivity(StopwatchPreferences.class, settings).setup().get();

        ((CheckBoxPreference) screen.findPreference("hundrenths")).setChecked(false);
        ListPreference orientation = (ListPreference) screen.findPreference("screenOrientation");
        // The change listener is called directly with "1" because changing a ListPreference from
        // code does not invoke it; the orientation must be applied within the listener.
        orientation.getOnPreferenceChangeListener().onPreferenceChange(orientation, "1");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());

        // A new activity reads the saved checkbox on start, and its stopwatch display is expected
        // to reflect it in showHours.
        Ultrachron again = Robolectric.buildActivity(UltrachronLite.class).setup().get();
        assertFalse(again.getStopwatchFragment().stopWatchDisplay.showHours);

        // Pressing the home item must start UltrachronLite again.
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(UltrachronLite.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void timerSettingsReachTheTimer() {
        activity.setPage(1);
        choose(R.id.menu_settings_timer);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        TimerPreferences screen = Robolectric.buildActivity(TimerPreferences.class, settings).setup().get();

        ((ListPreference) screen.findPreference("alarmLength")).setValue("10000");
        ((CheckBoxPreference) screen.findPreference(TimerPreferences.countUpKey)).setChecked(true);
        // Only setup of a new activity is needed: it reads the stored string "10000" and the
        // count-up flag into NewTimerFragment's statics.
        Robolectric.buildActivity(UltrachronLite.class).setup();

        assertEquals(10000, NewTimerFragment.alarmLength);
        assertTrue(NewTimerFragment.countUp);
    }

    @Test
    public void volumeSliderSetsTheStreamAndCancelRestoresIt() {
        StopwatchPreferences screen = Robolectric.buildActivity(StopwatchPreferences.class).setup().get();
        // The volume control is expected to be the first preference of the screen's first
        // category.
        VolumePreference volume = (VolumePreference) ((PreferenceCategory) screen.getPreferenceScreen()
                .getPreference(0)).getPreference(0);
        AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
        // A known starting level of 5 lets the test check that cancelling restores it.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        volume.performClick(screen.getPreferenceScreen());
        Dialog dialog = volume.getDialog();
        SeekBar slider = (SeekBar) dialog.findViewById(R.id.seekbar);

        // Progress 2 is reported as coming from the user and must reach the music stream while the
        // dialog is still open.
        volume.onProgressChanged(slider, 2, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Integer division, as in the title: with a maximum of 15, 100 * 5 / 15 gives 33.
        int percent = 100 * 5 / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertEquals("Speech volume " + percent + "%", volume.getTitle().toString());
    }
}
