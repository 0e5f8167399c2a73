/*
 * Interface turning an int into display text, implemented by the two-digit formatter.
 */
package android.widget;

public interface ValueFormatter
{
    String format(int value);
}
