package zennevik.talkingstopwatch;

import android.view.View;

/*
 * When start/stop button is clicked, we begin or halt the timer. We also lap
 * the watch if
 * lap on stop is enabled.
 */
final class StartStopClickListener implements View.OnClickListener {
    final TalkingStopwatch owner;
    StartStopClickListener(TalkingStopwatch owner) {
        this.owner = owner;
    }
    @Override
    public final void onClick(View v) {
        TalkingStopwatch.startStop(owner);
        // Laps once on stop only if startStopPref or lapResetPref is also on. Clearing
        // lapOnStopPref stops later clicks from lapping.
        if (owner.lapOnStopPref && (owner.startStopPref ||
                owner.lapResetPref)) {
            TalkingStopwatch.showVolumeKeyTip(owner);
            owner.lapOnStopPref = false;
        }
    }
}
