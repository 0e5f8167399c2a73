package zennevik.stopwatchcore;

/**
 * Modes of a countdown timing. The values start at 1; TimingList stores mode - 1 and reads it back
 * as an index into states(). Names used by different callers for the same mode share a value.
 */
public final class TimerState {

	public static final int RESET = 1;
	public static final int NONSET = RESET;
	public static final int IDLE = RESET;
	public static final int COUNTDOWN = RESET;
	public static final int RUNNING = 2;
	public static final int STOPPED = 3;
	public static final int PAUSED = STOPPED;
	public static final int COMPLETE = 4;
	public static final int FINISHED = COMPLETE;

	public static int[] states() {
		return new int[] { RESET, RUNNING, STOPPED, COMPLETE };
	}
}
