/*
 * Posts status-bar notifications for a countdown while the countdown screen itself is not running
 * (CountdownTimer.running is false). onCreate reads the saved start time and duration from the
 * "TalkingCountdownFile" preferences to get endTime, goes foreground, shows the event already
 * reached and schedules a TimerTick on a java.util.Timer. onTimerTick, which ticks drive, re-runs
 * findCurrentEvent and reposts only when the event changed. eventIndex carries the scan position
 * between calls, so events are only ever searched forward. onDestroy cancels the timer.
 */
package zennevik.talkingstopwatchlite;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import java.util.Date;
import java.util.Timer;
import zennevik.stopwatchcore.CountdownEvent;

public class TimerService extends Service {

   private Context appContext;
   private Timer timer = new Timer(); 
   String logTag = "CountdownTimerService";
   CountdownEvent lastEvent;
   long endTime;
   
   private int notificationId = 10101;
   private int eventIndex = 0;
   private boolean running = false;

   
@Override
public IBinder onBind(Intent arg0) {
	return null;
}

@Override
public void onCreate() {
	eventIndex = 0;
	appContext = getApplicationContext();
	timer = new Timer();
	
	// A running countdown screen owns the timing, so this service quits at once.
	if (CountdownTimer.running) {
		stopSelf();
		cancelNotification();
		return;
    }
	
	SharedPreferences settings = getSharedPreferences("TalkingCountdownFile", 0);
	boolean started = settings.getBoolean("started", false);
    long earlierSplit = settings.getLong("timing_pauseTime", 0);
    long startTime = settings.getLong("timing_startTime", 0);
    
    // Quits when no countdown was saved or its end time has already passed.
    if (!started || (startTime + earlierSplit < System.currentTimeMillis()))  
    	stopSelf();
    
    // For example, startTime 1000 and timing_pauseTime 60000 give endTime 61000.
    endTime = startTime + earlierSplit;
    
	// Zero only when both saved values are missing or sum to zero.
	if (endTime != 0)	{

		// The event notifications later use the same notificationId, so they replace this
		// notification.
		startForeground(notificationId, showForegroundNotification());
		
		CountdownEvent e = findCurrentEvent(endTime);
		
		if (e != null)
			showNotification(e);
		
		//the next event after the current one, used for logging
		CountdownEvent event = CountdownEvent.events[eventIndex + 1];
		
		long fireAt = endTime - event.timeMillis;

		if (timer != null)	{
			timer.cancel();
			timer = new Timer();
		}

		
		Log.i(this.getClass().getSimpleName(), "Schedule Timer for: " + (fireAt));
		Log.i(this.getClass().getSimpleName(), "Schedule Timer for: " + new Date(fireAt));
	 	try {
	 		//start immediately
	 		timer.scheduleAtFixedRate(new TimerTick(this), 200, 12000);
        }
		catch (IllegalStateException e1) {
            Log.e(logTag, "_startService Exception: ", e1);
        }
		Log.i(this.getClass().getSimpleName(), "Timer started!!!");
		running = true;
		
	}  
	
}

//called on every timer tick: stops when the countdown is running, otherwise updates the event notification
void onTimerTick()	{
	if (CountdownTimer.running) {
		stopSelf();
		cancelNotification();
	} else {
		CountdownEvent e = findCurrentEvent(endTime);
		// Reposting only on change keeps one notification per event.
		if (e != null && !e.equals(lastEvent)) {
			showNotification(e);
			lastEvent = e;
		} else if (e == null) {
			Log.i(this.getClass().getSimpleName(), "tempEvent is null");
		}
	}
}


/**
 * Returns the last event already passed, found as the one just before the first event whose
 * timeMillis is below the remaining time, and stores its index. With 45000 ms remaining and events
 * timed 60000 then 30000, index 1 matches, so it returns event 0 and eventIndex becomes 0. It
 * returns null when index 0 already matches (nothing passed yet) or when nothing matches.
 */
private CountdownEvent findCurrentEvent(long stopAt)	{
	//search for an event that has not yet occurred; the event previous to it has been played
	for (int i = eventIndex; i < CountdownEvent.events.length; i++)
		if (CountdownEvent.events[i].timeMillis < (stopAt - System.currentTimeMillis()))   {	//this event has not occurred yet
			if (i > 0) {																//there was an event previous to it
				eventIndex = i - 1;	//save time index for match to highlight in list
				return CountdownEvent.events[i - 1];			//return the previous one
			}
			break;
		}
	
	return null;
}

final void cancelNotification()	{
	String ns = Context.NOTIFICATION_SERVICE;
	NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
	mNotificationManager.cancel(2);
	
}

private void showNotification(CountdownEvent e) {
	String ns = Context.NOTIFICATION_SERVICE;
       Context context = appContext;
	NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);

	
	Intent notificationIntent = new Intent(appContext, TabHome.class);
	notificationIntent.putExtra("timer", true);
	PendingIntent contentIntent = PendingIntent.getActivity(appContext, 0, notificationIntent, 0);
	

	String text = e.getText();
	
	Notification n = new Notification(e.getIconId(), text, System.currentTimeMillis());
	n.setLatestEventInfo(appContext, "Ultrachron", text, contentIntent);
	
	// Ongoing notifications cannot be swiped away by the user.
	n.flags |= Notification.FLAG_ONGOING_EVENT;
	mNotificationManager.notify(notificationId, n);

}

/**
 * Only builds the notification; startForeground posts it.
 */
private Notification showForegroundNotification()	{
	String ns = Context.NOTIFICATION_SERVICE;
      Context context = appContext;
	context.getSystemService(ns);
	
	Intent notificationIntent = new Intent(appContext, TabHome.class);
	notificationIntent.putExtra("timer", true);
	PendingIntent contentIntent = PendingIntent.getActivity(appContext, 0, notificationIntent, 0);
	

	String text = "Timer Notifications: ON";
	
	Notification n = new Notification(R.drawable.uclicon96, text, System.currentTimeMillis());
	n.setLatestEventInfo(appContext, "Ultrachron", text, contentIntent);
	
	n.flags |= Notification.FLAG_ONGOING_EVENT;
	return n;
	
}

@Override
public int onStartCommand(Intent intent, int flags, int startId) {
	// Both branches ask the system to recreate the service after killing it, which re-runs
	// onCreate with fresh preferences.
	if (running)	{
		return START_STICKY_COMPATIBILITY;
	}
	else
		return START_STICKY_COMPATIBILITY;
 
}


@Override
public void onDestroy() {
	// Stops further ticks once the service is gone.
	if (timer != null)	{
		timer.cancel();
		running = false;
	}
	Log.i(this.getClass().getSimpleName(), "Timer stopped!!!");
	
	this.cancelNotification();
}

@Override
public void onLowMemory() {
       Log.i(this.getClass().getSimpleName(), "On Low Memory");
       super.onLowMemory();
}

@Override
public void onStart(Intent intent, int startId)	{
	
}

}
