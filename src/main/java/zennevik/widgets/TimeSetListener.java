/*
 * Receives a countdown length split into hours, minutes and seconds.
 */
package zennevik.widgets;

public interface TimeSetListener {
    void setCountdownTime(int hours, int minutes, int seconds);
}
