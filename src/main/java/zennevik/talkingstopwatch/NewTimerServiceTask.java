/*
 * Timer task that, on each run, passes its owning service to the static
 * NewTimerService.onTimerTick.
 */
package zennevik.talkingstopwatch;

import java.util.TimerTask;

final class NewTimerServiceTask extends TimerTask {
    final NewTimerService owner;
    NewTimerServiceTask(NewTimerService owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        NewTimerService.onTimerTick(owner);
    }
}
