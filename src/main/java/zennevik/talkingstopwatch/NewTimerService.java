/*
 * Shows the remaining time of a running countdown timer in an ongoing notification while the timer
 * screen is not in the foreground. onCreate loads the TimingList, takes the end time of the timer
 * from findLatestRunning, starts in the foreground and schedules a repeating NewTimerServiceTask.
 * onTimerTick is a static entry point that reads the active count and end time again from the
 * stored list, then updates the notification. Below API 21 the notification shows the current
 * RemainingTimeCue label and icon; from API 21 on it shows a drawn clock-like icon. All
 * notifications share one id, so each post replaces the last one.
 */
package zennevik.talkingstopwatch;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.util.Date;
import java.util.Timer;

import zennevik.stopwatchcore.RemainingTimeCue;
import zennevik.stopwatchcore.StopwatchState;
import zennevik.stopwatchcore.TimeFormatter;
import zennevik.stopwatchcore.TimingList;
import zennevik.talkingstopwatch.resources.Drawable2;

/**
 * The service is never bound; it runs only through its lifecycle callbacks and the periodic task.
 */
public class NewTimerService extends Service {

    /**
     * Application context, set in onCreate and used to build intents and reach the notification
     * manager.
     */
    private Context context;
    /**
     * Replaced, not reused, in scheduleTimer, because a cancelled java.util.Timer throws
     * IllegalStateException on any new schedule.
     */
    private Timer timer;
    String tag = "CountdownTimerBackground";

    /**
     * The cue last shown below API 21, so onTimerTick posts again only when the cue changes.
     */
    RemainingTimeCue lastNotifiedStep;
    /**
     * Shared by startForeground, notify and cancel, so every update overwrites the same
     * notification.
     */
    private int notificationId = 10101;
    /**
     * Index into RemainingTimeCue.entries where findCueAt starts its scan; it is reset to 0 in
     * onCreate and moved by each hit.
     */
    private int stepIndex = 0;
    TimingList timerStore;
    int runningCount;
    /**
     * Absolute wall-clock time in milliseconds when the tracked timer ends, computed as start time
     * plus pause time.
     */
    long endTime;
    private boolean running;

    public NewTimerService() {
        timer = new Timer();
        runningCount = 0;
        running = false;
    }

    /**
     * Draws a 200x200 icon: a white background, a green wedge of the given sweep starting at
     * twelve o'clock, the whole hours or minutes left in large text, and a unit label at the
     * bottom. For example, remaining 5,400,000 ms gives "1" with onHours and "90" without.
     */
    private static Bitmap createTimerIcon(long remaining, int degrees, boolean onHours) {
        Bitmap.Config conf = Bitmap.Config.ARGB_8888; // see other conf types

        int width = 200;
        int height = 200;

        Bitmap bmp = Bitmap.createBitmap(width, height, conf); // this creates a MUTABLE bitmap
        Canvas canvas = new Canvas(bmp);

        long number;
        String label;
        // Integer division truncates, so 119 minutes shows as 1 hour.
        if(onHours) {
            number = remaining / (1000 * 60 * 60);
            label = "hours";
        }
        else {
            number = remaining / (1000 * 60);
            label = "min";
        }

        String text = String.valueOf(number);

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        // drawPaint fills the whole bitmap, which gives the white background.
        canvas.drawPaint(paint);
        RectF rect = new RectF(0, 0, width - 1, height - 1);
        canvas.drawArc(rect, 0, 360, false, paint);

        paint.setColor(Color.GREEN);
        // In Android canvas angles 270 is twelve o'clock and sweeps run clockwise; 360 draws a
        // full disc from 0 instead.
        if(degrees == 90)
            canvas.drawArc(rect, 270, 90, true, paint);
        else if(degrees == 180)
            canvas.drawArc(rect, 270, 180, true, paint);
        else if(degrees == 270)
            canvas.drawArc(rect, 270, 270, true, paint);
        else if(degrees == 360)
            canvas.drawArc(rect, 0, 360, true, paint);
        else
            canvas.drawArc(rect, 270, degrees, true, paint);

        paint.setColor(Color.rgb(0, 0, 20));
        int heightCanvas = canvas.getClipBounds().height();
        int widthCanvas = canvas.getClipBounds().width();
        Rect textBounds = new Rect();
        paint.setTextSize(160f);
        paint.setTextAlign(Paint.Align.LEFT);

        //Need to get bounds of actual text, not bounds from 0,0 to height of line of text
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // Centres the glyphs' tight bounds, not the line box: subtracting left and bottom moves
        // the origin so the ink itself is centred.
        float x = widthCanvas / 2f - textBounds.width() / 2f - textBounds.left;
        float y = heightCanvas / 2f + textBounds.height() / 2f - textBounds.bottom;
        canvas.drawText(text, x, y, paint);


        heightCanvas = canvas.getClipBounds().height();
        widthCanvas = canvas.getClipBounds().width();
        Rect textBounds1 = new Rect();
        paint.setTextSize(60f);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.getTextBounds(label, 0, label.length(), textBounds1);
        x = widthCanvas / 2f - textBounds1.width() / 2f - textBounds1.left;
        // The label's baseline sits on the bitmap's bottom edge, centred horizontally.
        y = heightCanvas;
        canvas.drawText(label, x, y, paint);

        return bmp;
    }

    /**
     * Splits the time left until endTime into days, hours, minutes and seconds, builds the message
     * and icon, and posts them under the shared id.
     */
    final void showTimerNotification()
    {
        NotificationManager nm = (NotificationManager) this.context.getSystemService(NOTIFICATION_SERVICE);

        Context context = this.context;
        Class targ = UcApplication.mainClass;
        Intent intent = new Intent(context, targ);
        intent.putExtra("Timer", true);

        // Masking with 0xFFFFFFF clears the top bits of the truncated time, so the request code is
        // never negative; FLAG_CANCEL_CURRENT drops any earlier matching PendingIntent.
        int requestID = (int) System.currentTimeMillis(); //unique requestID to differentiate between various notification with same NotifId
        requestID = requestID & 0xFFFFFFF;
        PendingIntent pendingIntent = PendingIntent.getActivity(this.context, requestID, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        long remaining = endTime - System.currentTimeMillis();
        // 86,400,000 ms per day still fits in an int, so this product does not overflow.
        int days = (int) (remaining / (1000 * 60 * 60 * 24));

        // The 24L keeps the day product in long arithmetic. Worked example: 3,725,000 ms gives 0
        // days, 1 hour, then 125,000 left, 2 minutes, then 5,000 left, 5 seconds.
        if(days > 0)
            remaining = remaining - (days * 24L * 60 * 60 * 1000);
        int hrs = (int) (remaining / (1000 * 60 * 60));
        if(hrs > 0)
            remaining = remaining - (hrs * 60 * 60 * 1000);
        int mins = (int) (remaining / (1000 * 60));
        if(mins > 0)
            remaining = remaining - (mins * 60 * 1000);
        int secs = (int) (remaining / (1000));

        String message = "";
        // Days show days and hours, hours show hours and minutes through TimeFormatter.twoDigits,
        // and otherwise only minutes are shown.
        if(days > 0)
            message = days + " days, " + hrs + " hours remaining.";
        else if(hrs > 0)
            message = hrs + " : " + TimeFormatter.twoDigits.format(mins) + " remaining.";
        else
            message = mins + " minutes remaining.";

        // The tracked timer is excluded, so with three active timers this adds "2 more timers
        // running."
        if(runningCount > 1)
            message += " " + (runningCount - 1) + " more timers running.";

        Bitmap ic = null;
        long rem = endTime - System.currentTimeMillis();
        if(hrs > 0) {
            // In hour mode the wedge moves 6 degrees per minute, so 15 minutes gives 90.
            int angle = (mins * 360) / 60;
            ic = createTimerIcon(rem, angle, true);
        }
        else {
            // In minute mode seconds are grouped into 5-second steps of 30 degrees each, so 47
            // seconds gives 9 steps, which is 270.
            int angle = ((secs / 5) * 360) / 12;
            ic = createTimerIcon(rem, angle, false);
        }

            context = getApplicationContext();
            Notification notification  = new Notification.Builder(context)
                    .setContentTitle("Ultrachron")
                    .setContentText(message)
                    .setSmallIcon(Drawable2.timer_icon)
                    .setLargeIcon(ic)
                    .setContentIntent(pendingIntent)
                    .setStyle(new Notification.BigTextStyle().bigText(message))
                    .build();

            // Public visibility shows the full content on the lock screen; the field exists only
            // from API 21.
            if(Build.VERSION.SDK_INT >= 21)
                notification.visibility = Notification.VISIBILITY_PUBLIC;

            // Ongoing notifications cannot be swiped away by the user.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            nm.notify(notificationId, notification);
    }

    /**
     * Starts a fresh Timer that runs the task 200 ms from now and then every 10 seconds. running
     * is set even when scheduling throws.
     */
    private void scheduleTimer(long timeToSound) {
        if(timer != null) {
            timer.cancel();
            timer = new Timer();
        }

        Log.i(this.getClass().getSimpleName(), "Schedule Timer for: " + timeToSound);
        Log.i(this.getClass().getSimpleName(), "Schedule Timer for: " + (new Date(timeToSound)));
        try {
            timer.scheduleAtFixedRate(new NewTimerServiceTask(this), 200, 10000);
        }
        catch (IllegalStateException e) {
            Log.e(tag, "_startService Exception: ", e);
        }
        Log.i(this.getClass().getSimpleName(), "Timer started!!!");
        running = true;
    }

    /**
     * Shows the cue's label and its own icon, with no large icon and no big-text style.
     */
    private void showCueNotification(RemainingTimeCue step){
        NotificationManager nm = (NotificationManager) this.context.getSystemService(NOTIFICATION_SERVICE);

        Context context = this.context;
        Class targ = UcApplication.mainClass;
        Intent intent = new Intent(context, targ);
        intent.putExtra("Timer", true);

        int requestID = (int) System.currentTimeMillis(); //unique requestID to differentiate between various notification with same NotifId
        requestID = requestID & 0xFFFFFFF;
        PendingIntent pendingIntent = PendingIntent.getActivity(this.context, requestID, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        final String countdownTitle = step.label;
        String message = countdownTitle;
        // Adds the count of other active timers, as showTimerNotification does.
        if(runningCount > 1)
            message += ".  " + (runningCount - 1) + " more timers running.";

        context = getApplicationContext();
        Notification notification  = new Notification.Builder(context)
                .setContentTitle("Ultrachron")
                .setContentText(message)
                .setSmallIcon(step.iconResId)
                .setContentIntent(pendingIntent)
                .build();

        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        nm.notify(notificationId, notification);
    }

    // Refreshes the notification for the next timer to run out, or stops the service
    // when the timer screen is in the foreground or no timer is left counting down.
    static void onTimerTick(NewTimerService service) {
        // The visible timer screen takes over, so the background service and its notification go
        // away.
        if(NewTimerFragment.inForeground) {
            service.stopSelf();
            service.cancelNotification();
        }
        else {
            // Refreshed each tick from the TimingList loaded in onCreate.
            service.runningCount = service.timerStore.countActive();
            StopwatchState next = service.timerStore.findLatestRunning();
            if(next == null) {
                service.stopSelf();
                service.cancelNotification();
                return;
            }
            // Same end-time formula as onCreate, so a different timer may become the tracked one
            // between ticks.
            service.endTime = next.getStartTime() + next.getPauseTime();
            if(Build.VERSION.SDK_INT < 21) {
                RemainingTimeCue step = service.findCueAt(service.endTime);
                // A null cue means no cue was found, which leaves the current notification as it
                // is.
                if(step != null && !step.equals(service.lastNotifiedStep)) {
                    service.showCueNotification(step);
                    service.lastNotifiedStep = step;
                }
            }
            else {
                service.showTimerNotification();
            }
        }
    }

    /**
     * Scans entries from stepIndex for the first one whose threshold is below the time left until
     * the given moment, then returns the entry just before it and stores that index. For example,
     * if entry 3 is the first below, entry 2 is returned and stepIndex becomes 2. It returns null
     * when the hit is entry 0 or when no entry qualifies.
     */
    final RemainingTimeCue findCueAt(long time) {
        for(int i = stepIndex; i < RemainingTimeCue.entries.length; i++) {
            if(RemainingTimeCue.entries[i].thresholdMillis < (time - System.currentTimeMillis())) {
                if(i > 0) //Return the previous last crossed
                {
                    stepIndex = i - 1;
                    return(RemainingTimeCue.entries[i - 1]);
                }
                else
                    break;
            }
        }

        return null;
    }

    /**
     * Removes the notification that shares the id with the foreground one.
     */
    final void cancelNotification()
    {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.cancel(notificationId);
    }

    @Override
    public void onCreate() {
        stepIndex = 0;
        this.context = this.getApplicationContext();
        timer = new Timer();
        // Nothing is posted while the timer screen is visible; stopSelf ends the service.
        if(NewTimerFragment.inForeground) {
            stopSelf();
            cancelNotification();
            return;
        }

        timerStore = TimingList.load(context);
        runningCount = timerStore.countActive();

        // With no active timer, no notification or task is set up.
        if(runningCount > 0) {
            StopwatchState sws = timerStore.findLatestRunning();
            long startTime = sws.getStartTime();
            endTime = startTime + sws.getPauseTime();

            Context context = this.context;
            Class targ = UcApplication.mainClass;
            Intent intent = new Intent(context, targ);
            intent.putExtra("Timer", true);

            int requestID = (int) System.currentTimeMillis(); //unique requestID to differentiate between various notification with same NotifId
            requestID = requestID & 0xFFFFFFF;
            PendingIntent pendingIntent = PendingIntent.getActivity(this.context, requestID, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            String message = "Timer Notifications: ON";

            context = getApplicationContext();
            Notification notification = new Notification.Builder(context)
                    .setContentTitle("Ultrachron")
                    .setContentText(message)
                    .setSmallIcon(Drawable2.timer_icon)
                    .setContentIntent(pendingIntent)
                    .build();

            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            // startForeground needs a notification at once, so a placeholder is posted under the
            // shared id and replaced by the update below.
            startForeground(notificationId, notification);

            // Below API 21 the cue notification is used; from API 21 on the drawn icon is used.
            if(Build.VERSION.SDK_INT < 21) {
                RemainingTimeCue inStep = findCueAt(endTime);
                if (inStep != null)
                    showCueNotification(inStep);

                final RemainingTimeCue nextStep = RemainingTimeCue.entries[stepIndex + 1];
                scheduleTimer(endTime - nextStep.thresholdMillis);
            }
            else {
                // Called only to move stepIndex to the current cue before the next entry is read;
                // the return value is not used.
                findCueAt(endTime);
                showTimerNotification();

                final RemainingTimeCue nextStep = RemainingTimeCue.entries[stepIndex + 1];
                scheduleTimer(endTime - nextStep.thresholdMillis);
            }
        }
    }

    @Override
    public void onStart(Intent intent, int startid) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Cancelling the Timer stops further ticks; the notification is then removed.
     */
    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            running = false;
        }
        Log.i(this.getClass().getSimpleName(), "Timer stopped!!!");
        cancelNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to restart the service after it is killed, but without promising a new
        // onStartCommand call.
        return START_STICKY_COMPATIBILITY;
    }

    @Override
    public void onLowMemory() {
        Log.i(this.getClass().getSimpleName(), "On Low Memory");
        super.onLowMemory();
    }
}
