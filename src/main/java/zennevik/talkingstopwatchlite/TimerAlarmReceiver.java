/*
 * Reacts to the timer-expiry broadcast. An intent without an action posts a notification. With an
 * action, an idle phone brings up TabHome on its timer tab, while during a call it notifies and
 * vibrates instead. The notification opens TabHome with the "timer" extra, sets TabHome.showTimer
 * and stops TimerService.
 */
package zennevik.talkingstopwatchlite;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

public class TimerAlarmReceiver extends BroadcastReceiver
{		
		String logTag = "TimerAlarmReceiver";
		private Vibrator vibrator = null;
		// Vibrator pattern
		private long[] vibratePattern = { 500, 100, 400, 100, 300, 100, 200, 100, 100, 100, 50, 100, 25, 100, 1000 };
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
    	Log.d(logTag, "Entered onReceive");
    	
    	if(intent.getAction() == null)
    	{
        	showTimerNotification(context);
    	}
    	else if(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
    			.getCallState() == TelephonyManager.CALL_STATE_IDLE)
    	{
    		//No call in progress, try and start Ultrachron
    		startUltracron(context);
    	}
    	else
    	{
        	//A call is in progress, so notify and vibrate instead
			vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        	showTimerNotification(context);
			vibrator.vibrate(vibratePattern, -1);
    	}
    }
    
    private void showTimerNotification(Context context)
    {
    	Log.d(logTag, "Entered setTimerNotification");
    	// Get the shared preferences
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// A stored color of 0 means no LED blinking is set.
		int ledColor = settings.getInt("ledPreference", 0);
		
    	NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    	Intent intent = new Intent(context, TabHome.class);
    	intent.putExtra("timer", true);
    	PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
    	Notification notify = new Notification(R.drawable.uclicon96, "Timer has run out!", System.currentTimeMillis());
    	notify.setLatestEventInfo(context, "Ultrachron", "Timer has run out!", contentIntent);
    	if(ledColor != 0)
    	{
    		notify.ledARGB = ledColor;
    		notify.ledOnMS = 300; 
    		notify.ledOffMS = 300;
    		notify.flags |= Notification.FLAG_SHOW_LIGHTS;
    	}
    	notify.defaults = Notification.DEFAULT_SOUND;
    	TabHome.showTimer = true;
    	nm.notify(1, notify);
    	context.stopService(new Intent(context, TimerService.class));
    }
    
    private void startUltracron(Context context)
    {
    	Log.d(logTag, "Entered startUltracron");
    	// With no live TabHome, a 60-second wake lock turns the screen on and a new task is
    	// started, since a receiver has no activity to start from; otherwise the running instance
    	// just switches to its timer tab.
    	if(TabHome.instance == null)
    	{
    		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    		PowerManager.WakeLock wl =
    				pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
    						| PowerManager.ON_AFTER_RELEASE, logTag);
    		wl.acquire(60000L);
    		Intent startUltraChron = new Intent(context, TabHome.class);
    		startUltraChron.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		startUltraChron.putExtra("timer", true);
    		TabHome.showTimer = true;
    		context.startActivity(startUltraChron);
    	}
    	else
    	{
    		TabHome.instance.selectTimerTab();
    	}
    }

}
