/*
 * A list of stopwatch/timer states persisted in the "timings" SharedPreferences file under keys
 * prefixed by each timing's position. load() rebuilds the list and picks a ringtone for each
 * timing, falling back to a default alarm. save() clears the file and rewrites every entry. The
 * other methods query the list, usually after calling updateTime on each entry with a single clock
 * reading, and addNewTiming assigns a counter that no existing entry uses.
 */
package zennevik.stopwatchcore;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Iterator;

import zennevik.talkingstopwatch.NewTimerFragment;
import zennevik.widgets.AlarmPickerDialog;

public final class TimingList extends ArrayList<StopwatchState> {

    public static TimingList load(Context context) {
        TimingList list = new TimingList();

        SharedPreferences savedTimings = context.getSharedPreferences("timings", Context.MODE_PRIVATE);
        savedTimings.getInt("timingUUID", 0);

        // When saved is 0, a single default ten-minute timing is created instead of reading
        // entries.
        int saved = savedTimings.getAll().keySet().size()/8;
        if(saved == 0)
        {
            StopwatchState s = new StopwatchState();
            if (NewTimerFragment.defaultAlarmUri != null)
            {
                s.ringtone = RingtoneManager.getRingtone(context, Uri.parse(NewTimerFragment.defaultAlarmUri));
                s.label = NewTimerFragment.defaultAlarmUri;
            }
            else
            {
                Uri alarm = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                Ringtone r = RingtoneManager.getRingtone(context, alarm);
                s.label = alarm.toString();
                s.ringtone = r;
            }
            s.counter = 0;
            s.description = "";

            // 600000 is used as the default timerWindow here and in addNewTiming.
            s.timerWindow = 600000;
            s.setStartTime(0);
            s.setPauseTime(0);
            s.setStopTime(0);
            list.add(s);
        }
        else
        {
            for (int i = 0; i < saved; i++)
            {
                StopwatchState s = new StopwatchState();
                s.description = savedTimings.getString(i + "description", "");
                s.label = savedTimings.getString(i + "alarmUri", null);
                // A label equal to noSoundKey means silence on purpose, so no ringtone is looked
                // up.
                if (s.label != null)
                {
                    if(s.label.equals(AlarmPickerDialog.noSoundKey)) s.ringtone = null;
                    else s.ringtone = RingtoneManager.getRingtone(context, Uri.parse(s.label));
                }

                // A missing label, or a ringtone lookup that returned null, falls back to
                // NewTimerFragment's default URI or to the system alarm sound.
                if ((s.label == null || !s.label.equals(AlarmPickerDialog.noSoundKey)) && s.ringtone == null)
                {
                    if (NewTimerFragment.defaultAlarmUri != null)
                    {
                        s.ringtone = RingtoneManager.getRingtone(context, Uri.parse(NewTimerFragment.defaultAlarmUri));
                        s.label = NewTimerFragment.defaultAlarmUri;
                    }
                    else
                    {
                        Uri alarm = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                        Ringtone r = RingtoneManager.getRingtone(context, alarm);
                        s.label = alarm.toString();
                        s.ringtone = r;
                    }
                }
                s.counter = savedTimings.getInt(i + "timing_uuid", 0);

                s.timerWindow = savedTimings.getLong(i + "timing_countdownTime", -1000);
                s.setStartTime(savedTimings.getLong(i + "timing_startTime", 0));
                s.setPauseTime(savedTimings.getLong(i + "timing_pauseTime", 0));
                s.setStopTime(savedTimings.getLong(i + "timing_stopTime", 0));
                s.alarmSounded = savedTimings.getBoolean(i + "timing_alarmDismissed", false);
                s.clearDescriptionOnReset = savedTimings.getBoolean(i + "timing_defaultDescription", false);
                // save() stores mode minus one, so the stored value is used directly as an index
                // into TimerState.states().
                int stateIndex = savedTimings.getInt(i + "timing_state", TimerState.IDLE-1);
                s.mode = TimerState.states()[stateIndex];
                // Entries whose countdown key is absent read back as -1000 and are dropped.
                if(s.timerWindow > -1000) list.add(s);
            }
        }

        return list;
    }

    public final void save(Context context) {
        Iterator<StopwatchState> i = iterator();
        SharedPreferences savedTimes = context.getSharedPreferences("timings", Context.MODE_PRIVATE);

        SharedPreferences.Editor ed = savedTimes.edit();
        // Clearing first removes keys of timings deleted since the last save. Indices are
        // rewritten from 0 with no gaps, which is the layout load() reads.
        ed.clear();
        int index = 0;
        while (i.hasNext())
        {
            StopwatchState currentTiming = i.next();
            ed.putString(index + "description", currentTiming.getDescription());
            ed.putString(index + "alarmUri", currentTiming.label);
            ed.putLong(index + "timing_countdownTime", currentTiming.timerWindow);
            ed.putLong(index + "timing_startTime", currentTiming.getStartTime());
            ed.putLong(index + "timing_pauseTime", currentTiming.getPauseTime());
            ed.putLong(index + "timing_stopTime", currentTiming.getStopTime());
            int state = currentTiming.mode - 1;
            ed.putInt(index + "timing_state", state);
            ed.putInt(index + "timing_uuid", currentTiming.counter);
            ed.putBoolean(index + "timing_alarmDismissed", currentTiming.alarmSounded);
            ed.putBoolean(index + "timing_defaultDescription", currentTiming.clearDescriptionOnReset);
            index++;
        }
        // commit() writes synchronously, so the data is on disk when save returns.
        ed.commit();
    }

    public final boolean hasRunning() {
        boolean hasRunning = false;
        for(int i = 0; i < size(); i++ ) {
            // This check counts any RUNNING timing, finished or not, unlike hasActiveTiming.
            if(get(i).mode == TimerState.RUNNING)
            {
                hasRunning = true;
                break;
            }
        }
        return hasRunning;
    }

    public final boolean hasActiveTiming() {
        boolean hasActive = false;
        for (int i = 0; i < size(); i++)
        {
            if(get(i).mode == TimerState.RUNNING && !get(i).finished)
            {
                hasActive = true;
                break;
            }
        }
        return hasActive;
    }

    public final int countActive() {
        int count = 0;
        // One clock reading is shared, so every timing is updated to the same instant before it is
        // tested.
        long lookTime = System.currentTimeMillis();
        for (int i = 0; i < size(); i++)
        {
            get(i).updateTime(lookTime);
            if(get(i).mode == TimerState.RUNNING && !get(i).finished) count ++;
        }
        return count;
    }

    public final StopwatchState addNewTiming(Context context) {
        StopwatchState t = new StopwatchState();
        if (NewTimerFragment.defaultAlarmUri != null)
        {
            t.label = NewTimerFragment.defaultAlarmUri;
            if (NewTimerFragment.defaultAlarmUri.equals(AlarmPickerDialog.noSoundKey))
            {
                t.ringtone = null;
            }
            else
            {
                t.ringtone = RingtoneManager.getRingtone(context, Uri.parse(NewTimerFragment.defaultAlarmUri));
            }
        }
        else
        {
            Uri alarm = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            Ringtone r = RingtoneManager.getRingtone(context, alarm);
            t.label = alarm.toString();
            t.ringtone = r;
        }
        boolean collision = true;
        // Starts at size()+1 and increments until no entry's counter matches. Example: with
        // counters 3 and 1, the search starts at 3, collides, and settles on 4.
        int uuid = size() + 1;
        while (collision)
        {
            collision = false;
            for (int i = 0; i < size(); i++ )
            {
                if(get(i).counter == uuid) collision = true;
            }
            if(collision) uuid++;
        }
        t.counter = uuid;
        t.description = "";
        t.timerWindow = 600000;
        t.setStartTime(0);
        t.setPauseTime(0);
        t.setStopTime(0);
        // The fields are set explicitly before reset(), so the new timing starts from a known
        // state.
        t.reset();
        add(t);
        return t;
    }

    public final StopwatchState findLatestRunning() {
        StopwatchState latestTiming = null;
        long time = System.currentTimeMillis();
        for (int i = 0; i < size(); i++)
        {
            get(i).updateTime(time);
            if(get(i).mode == TimerState.RUNNING && !get(i).finished)
            {
                //after the first match, prefer a timing whose negative elapsed time is closer to zero
                if(latestTiming == null ||
                        (get(i).elapsedTime > latestTiming.elapsedTime && get(i).elapsedTime < 0))
                {
                    // Example: among running timings with elapsed -500, -200 and 300, the first
                    // pick is -500. It is replaced by -200, and 300 is not taken because it is not
                    // negative.
                    latestTiming = get(i);
                }
            }
        }

        return latestTiming;
    }
}
