/*
 * Handler that drives one alarm after a countdown: the first tick with the countdown active
 * records the start, starts the ringtone and optional vibration, and ticks again after a second.
 * Later ticks restart a stopped ringtone every half second until timeoutMillis passes, then stop
 * sound and vibration, reset the view and post a notification or show a dialog. Any message other
 * than MSG_TICK silences the alarm at once. Both endings clear the queue and null core, after
 * which messages are ignored.
 */
package android.widget;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import java.lang.ref.WeakReference;

import zennevik.stopwatchcore.StopwatchState;
import zennevik.talkingstopwatch.NewTimerFragment;
import zennevik.talkingstopwatch.resources.Drawable2;
import zennevik.talkingstopwatch.resources.Strings;
import zennevik.talkingstopwatch.UcApplication;
import zennevik.talkingstopwatch.Ultrachron;

final class TimerAlarmHandler
extends Handler
{
    /**
     * Timer state being alarmed; while it is null, handleMessage does nothing.
     */
    public StopwatchState core = null;
    /**
     * A cleared reference skips the view steps, but the reference itself must be set before the
     * first message, since get is called on it whenever core is set.
     */
    public WeakReference<TimerView> viewRef;
    /**
     * How long the alarm may sound after startTime; with the default 0, the tick one second after
     * the start already times out.
     */
    public int timeoutMillis = 0;
    /**
     * Uptime in ms of the first alarm tick; 0 means the alarm has not started, so a first tick
     * with the countdown inactive falls straight to the timeout check against timeoutMillis alone.
     */
    protected long startTime = 0;
    /**
     * Static, so it is shared by every handler: while one alarm vibrates another will not start
     * vibrating, and any handler that cancels its vibrator clears it.
     */
    static boolean vibrating = false;
    /**
     * Must be set whenever alarmVibrate is on, since the start path calls vibrate on it without a
     * null check.
     */
    Vibrator vibrator = null;

    public final void handleMessage( Message message )
    {
        if( core != null )
        {
            TimerView timerView = viewRef.get();
            if( message.what == TimerView.MSG_TICK )
            {
                if( core.isCountdownActive() &&
                        startTime == 0 )
                {
                    // uptimeMillis ignores wall-clock changes and stops in deep sleep, so the
                    // timeout counts awake time only.
                    startTime = SystemClock.uptimeMillis();

                    // start ringtone
                    if( core.ringtone != null &&
                            !core.ringtone.isPlaying() )
                    {
                        core.playRingtone();
                        if( timerView != null )
                        {
                            // Orientation is locked only when the ringtone is actually started
                            // here.
                            timerView.lockOrientation();
                        }
                    }

                    // start vibrating
                    if (NewTimerFragment.alarmVibrate &&
                            !vibrating) {
                        vibrating = true;
                        // From Lollipop on, alarm-usage AudioAttributes go with the vibration;
                        // older releases use the two-argument call.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            AudioAttributes audioAttributes =
                                    new AudioAttributes.Builder()
                                            .setUsage(AudioAttributes.USAGE_ALARM)
                                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                            .setFlags(AudioAttributes.FLAG_HW_AV_SYNC)
                                            .build();
                            // Repeat index 0 loops the pattern from its first element until cancel
                            // is called.
                            vibrator.vibrate(TimerView.VIBRATE_PATTERN, 0, audioAttributes);
                        } else {
                            vibrator.vibrate(TimerView.VIBRATE_PATTERN, 0);
                        }
                    }

                    core.spoken = true;
                    // The first follow-up tick comes 1 s after the start; later ones come every
                    // 500 ms.
                    sendEmptyMessageDelayed( TimerView.MSG_TICK, 1000 );
                }
                else
                {
                    // Example: timeoutMillis 60000 and a start at uptime 10000 end the alarm on
                    // the first tick after uptime 70000.
                    if( SystemClock.uptimeMillis() > startTime + timeoutMillis )
                    {
                        // stop ringtone
                        if( core.ringtone != null )
                        {
                            core.stopRingtone();
                        }

                        // stop vibration
                        if (vibrator != null) {
                            vibrator.cancel();
                            vibrating = false;
                        }

                        // reset the view and tell the user
                        if( timerView != null )
                        {
                            timerView.resetTimer();

                            // A positive lastInteractionTime selects a notification; otherwise a
                            // dialog is shown unless suppressTimeoutDialog is set.
                            if (Ultrachron.lastInteractionTime > 0) {
                                // put up a notification
                                Intent tappedIntent;
                                Context context = timerView.getContext();
                                // Tapping the notification opens the main class with the Timer
                                // extra set to true.
                                tappedIntent = new Intent(context, UcApplication.mainClass);
                                tappedIntent.putExtra("Timer",true);
                                // FLAG_CANCEL_CURRENT replaces any earlier pending intent with
                                // request code 0, so the newest extras are delivered.
                                PendingIntent pending = PendingIntent.getActivity(
                                        timerView.getContext(), 0,
                                        tappedIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                                NotificationCompat.Builder builder = new NotificationCompat.Builder(
                                        timerView.getContext());
                                builder.setSmallIcon(Drawable2.ucicon96);
                                builder.setContentTitle("Ultrachron Timer");
                                builder.setAutoCancel(true);
                                builder.setContentIntent(pending);
                                builder.setContentText("Alarm sounded, no user response.");
                                NotificationManager notificationManager
                                        = (NotificationManager)
                                        timerView.getContext().getSystemService(
                                                Context.NOTIFICATION_SERVICE);
                                // The fixed NOTIFICATION_ID makes a later timeout notice replace
                                // an earlier one instead of stacking.
                                notificationManager.notify(TimerView.NOTIFICATION_ID,
                                        builder.build());
                            }
                            else if (!NewTimerFragment.suppressTimeoutDialog) {
                                // otherwise a dialog box, unless suppressed
                                AlertDialog.Builder builder =
                                        new AlertDialog.Builder( timerView.getContext() );
                                // The message is the timer's description followed by the timed-out
                                // text.
                                String msg = timerView.timing.getDescription() + " " +
                                        timerView.getResources().getString(
                                                Strings.alarm_timed_out_message);
                                builder.setMessage(msg)
                                        .setTitle(Strings.alarm_timed_out_title)
                                        .setPositiveButton(Strings.ok,
                                                new TimerViewDismissListener(timerView));
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }
                        }

                        // destroy self
                        removeCallbacksAndMessages( null );
                        // With the queue cleared and core null, any later message falls through
                        // the null check.
                        core = null;
                    }
                    else
                    {
                        // A ringtone that stopped before the timeout is restarted on the next 500
                        // ms tick.
                        if( core.ringtone != null &&
                                !core.ringtone.isPlaying() )
                        {
                            core.playRingtone();
                        }
                        sendEmptyMessageDelayed(TimerView.MSG_TICK, 500);
                    }
                }
            }
            else
            {
                // stop ringtone
                if( core.ringtone != null )
                {
                    // Reached for any message code other than MSG_TICK; unlike the timeout path,
                    // it neither resets the view nor notifies the user.
                    core.stopRingtone();
                }

                // stop vibration
                if (vibrator != null) {
                    vibrator.cancel();
                    vibrating = false;
                }

                // destroy self
                removeCallbacksAndMessages( null );
                core = null;
            }
        }
    }
}
