/*
 * Receives a broadcast and reads its hour, minutes and message from the standard AlarmClock extra
 * keys, with hour and minutes falling back to 0 when they are missing.
 */
package zennevik.talkingstopwatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;

public class SetAlarmReceiver extends BroadcastReceiver {
    String tag = "UCSetAlarmReceiver";
    public SetAlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int hour = intent.getIntExtra(AlarmClock.EXTRA_HOUR, 0);
        int minutes = intent.getIntExtra(AlarmClock.EXTRA_MINUTES, 0);
        String message = intent.getStringExtra(AlarmClock.EXTRA_MESSAGE);
    }
}
