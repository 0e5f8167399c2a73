/*
 * Handles the timer-expiry broadcast in one of three ways. With the "silentAlarmPref" preference
 * on, it posts a notification with the default sound and a fixed LED color, then stops
 * NewTimerService. Otherwise, when no call is active, it wakes the screen and starts
 * UcApplication.mainClass with the "Timer" extra. During a call it posts a notification instead,
 * with an optional LED color from "ledPreference", stops the service and plays a vibration
 * pattern.
 */
package zennevik.talkingstopwatch;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import zennevik.talkingstopwatch.resources.Drawable2;

public class TimerAlarmReceiver extends BroadcastReceiver {

    String wakeLockTag = "CountdownTimerBackground";

    private Vibrator vibrator = null;

    /**
     * Vibrator pattern in milliseconds: the first value is a delay, then on and off times
     * alternate. Here that gives 100 ms pulses with pauses shrinking from 500 to 25 ms.
     * vibrate(pattern, -1) plays it once without repeating.
     */
    private long[] vibrationPattern = {
            500, 100, 400, 100, 300, 100, 200, 100, 100, 100, 50, 100, 25, 100, 1000
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs.getBoolean("silentAlarmPref", false)) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Context appContext = context.getApplicationContext();
            Class mainClass = UcApplication.mainClass;
            Intent notificationIntent = new Intent(context,
                    mainClass);
            // Marks the launch as coming from the timer alarm in silent mode.
            notificationIntent.putExtra("Timer", true);
            notificationIntent.putExtra("silentMode", true);

            // FLAG_CANCEL_CURRENT replaces any earlier pending intent, so the new extras apply.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                    notificationIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT
            );

            Notification notification;
            Notification.Builder builder = new Notification.Builder(appContext)
                    .setContentTitle("Ultrachron")
                    .setContentText("timer silent alarm")
                    .setSmallIcon(Drawable2.ucicon96)
                    .setContentIntent(contentIntent);
            builder.setLights(Color.argb(255, 0, 255, 255), 300, 300);
            notification = builder.build();
            notification.defaults = Notification.DEFAULT_SOUND;
            // Both notification paths use id 1, so a new alarm replaces the previous notification.
            notificationManager.notify(1, notification);
            Intent service = new Intent(context, NewTimerService.class);
            context.stopService(service);
        } else {
            final TelephonyManager tm = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            // The activity is launched over the screen only when no call is ringing or active;
            // otherwise the notification path is used.
            if (tm.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                // Wake the device up to show the alarm
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // ACQUIRE_CAUSES_WAKEUP turns the screen on and ON_AFTER_RELEASE keeps it on
                // briefly after release. The 60000 ms timeout releases the lock after one minute.
                PowerManager.WakeLock lock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                        | PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_DIM_WAKE_LOCK, wakeLockTag);
                lock.acquire(60000);
                Class mainClass = UcApplication.mainClass;
                Intent guiIntent = new Intent(context,
                        mainClass);
                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver's context.
                guiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                guiIntent.putExtra("Timer", true);
                context.startActivity(guiIntent);
            } else {
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

                final int ledPref = prefs.getInt("ledPreference", 0);

                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Context appContext = context.getApplicationContext();
                Class mainClass = UcApplication.mainClass;
                Intent notificationIntent = new Intent(context,
                        mainClass);
                notificationIntent.putExtra("Timer", true);

                PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                        notificationIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT
                );
                Notification n;
                Notification.Builder builder = new Notification.Builder(appContext)
                        .setContentTitle("Ultrachron")
                        .setContentText("Timer has run out!")
                        .setSmallIcon(Drawable2.ucicon96)
                        .setContentIntent(contentIntent);
                n = builder.build();
                // 0 means no LED preference. Any other value is used as the ARGB color, blinking
                // 300 ms on and 300 ms off.
                if (ledPref != 0) {
                    n.ledARGB = ledPref;
                    n.ledOnMS = 300;
                    n.ledOffMS = 300;
                    n.flags |= Notification.FLAG_SHOW_LIGHTS;
                }
                n.defaults = Notification.DEFAULT_SOUND;
                nm.notify(1, n);
                Intent service = new Intent(context, NewTimerService.class);
                context.stopService(service);
                vibrator.vibrate(vibrationPattern, -1);
            }
        }
    }
}
