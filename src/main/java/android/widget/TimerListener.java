package android.widget;

/**
 * The type TimerDisplay takes as its timer listener. It declares no members.
 */
public interface TimerListener {
}
