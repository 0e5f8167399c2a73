/*
 * Forwards an alarm broadcast to NewTimerService as a StartAlarm command, copying the integer uuid
 * extra onto the service intent.
 */
package zennevik.talkingstopwatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmTriggerReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        int uuid = intent.getIntExtra("uuid", -1);
        // -1 is the fallback when the extra is absent, so such broadcasts start no service.
        if (uuid != -1) {
            Intent intentToService = new Intent(context, NewTimerService.class);
            intentToService.setAction("StartAlarm");
            intentToService.putExtra("uuid", uuid);
            context.startService(intentToService);
        }
    }
}
