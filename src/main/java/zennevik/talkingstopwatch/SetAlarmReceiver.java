package zennevik.talkingstopwatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;

/**
 * Handles alarm-setting broadcasts by reading the hour, minutes and message extras defined by
 * AlarmClock.
 */
public class SetAlarmReceiver extends BroadcastReceiver {
    String tag = "UCSetAlarmReceiver";
    public SetAlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String hour = intent.getStringExtra(AlarmClock.EXTRA_HOUR);
        String minutes = intent.getStringExtra(AlarmClock.EXTRA_MINUTES);
        String message = intent.getStringExtra(AlarmClock.EXTRA_MESSAGE);
    }
}
