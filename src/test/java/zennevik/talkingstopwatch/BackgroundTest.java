/*
 * Robolectric tests for leaving the app with a countdown running and for the alarm firing. A
 * helper starts the first timer card on the timer page, then pauses and stops the activity. The
 * tests then check the scheduled alarm, the started NewTimerService and its remaining-time
 * notification, and that bringing the activity back undoes both. They also call the alarm receiver
 * directly to check the silent preference, the case with no call in progress and the case during a
 * call.
 */
package zennevik.talkingstopwatch;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

import zennevik.talkingstopwatch.resources.ViewIds;
import zennevik.talkingstopwatchlite.UltrachronLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    Application app = RuntimeEnvironment.getApplication();

    /**
     * A stored versionCode makes the run count as a later start, and stopTimer is turned off; the
     * alarm stream volume is raised to its maximum, with 0 meaning no volume UI flags.
     */
    @Before
    public void seenBefore() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("versionCode", 1).putBoolean("stopTimer", false).commit();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_ALARM, audio.getStreamMaxVolume(AudioManager.STREAM_ALARM), 0);
    }

    /**
     * Sets up the activity fully and switches to the timer page. Idling drains queued main-looper
     * work before the helper reaches into the timer layout. It then clicks the first card's
     * start/stop button and pauses and stops the activity, which leaves one timer running in the
     * background. The controller is returned so a test can bring the activity back.
     */
    private ActivityController<UltrachronLite> leaveWithATimerRunning() {
        ActivityController<UltrachronLite> controller = Robolectric.buildActivity(UltrachronLite.class).setup();
        controller.get().setPage(1);
        shadowOf(Looper.getMainLooper()).idle();
        controller.get().getTimerFragment().timerLayout.getChildAt(0).findViewById(ViewIds.startStop).performClick();
        controller.pause().stop();
        return controller;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private Notification lastNotification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first notification posted; with none posted, get(0) throws.
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void leavingSchedulesTheAlarmAndShowsTheTimeRemaining() {
        leaveWithATimerRunning();

        // The alarm's PendingIntent must target TimerAlarmReceiver, and leaving must also start
        // NewTimerService, whose intent is reused to build the service under test.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(TimerAlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(NewTimerService.class.getName(), service.getComponent().getClassName());

        ServiceController<NewTimerService> running = Robolectric.buildService(NewTimerService.class, service).create();
        // Right after create the text reads 10 minutes. After 30 simulated seconds and a manual
        // tick, 9:30 remain and the text reads 9 minutes, so partial minutes are dropped from the
        // shown count.
        assertEquals("10 minutes remaining.", shadowOf(lastNotification()).getContentText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        NewTimerService.onTimerTick(running.get());
        assertEquals("9 minutes remaining.", shadowOf(lastNotification()).getContentText().toString());

        // Ten more minutes take the countdown past zero, and the next tick must make the service
        // stop itself and leave no notification.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        NewTimerService.onTimerTick(running.get());
        assertTrue(shadowOf(running.get()).isStoppedBySelf());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        running.destroy();
    }

    @Test
    public void comingBackStopsTheServiceAndCancelsTheAlarm() {
        ActivityController<UltrachronLite> controller = leaveWithATimerRunning();
        // Restarting, starting and resuming the activity must stop NewTimerService and leave no
        // scheduled alarm.
        controller.restart().start().resume();

        assertEquals(NewTimerService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void silentAlarmOnlyNotifies() {
        // With silentAlarmPref on, a timer alarm must post the "timer silent alarm" text and stop
        // NewTimerService.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("silentAlarmPref", true).commit();
        new TimerAlarmReceiver().onReceive(app, new Intent().putExtra("Timer", true));

        assertEquals("timer silent alarm", shadowOf(lastNotification()).getContentText().toString());
        assertEquals(NewTimerService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void withNoCallTheAlarmWakesTheScreenAndOpensTheTimer() {
        // With the default call state, the receiver must open UltrachronLite with the Timer extra
        // set to true and hold a wake lock.
        new TimerAlarmReceiver().onReceive(app, new Intent().putExtra("Timer", true));

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(UltrachronLite.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("Timer", false));
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertNotNull(lock);
        assertTrue(lock.isHeld());
    }

    @Test
    public void duringACallTheAlarmNotifiesAndVibrates() {
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // With a call off-hook, the receiver must post "Timer has run out!" and start vibrating.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        new TimerAlarmReceiver().onReceive(app, new Intent().putExtra("Timer", true));

        assertEquals("Timer has run out!", shadowOf(lastNotification()).getContentText().toString());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }
}
