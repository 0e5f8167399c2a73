/*
 * Formats an int as at least two digits with a leading zero, so 7 gives "07" and 123 stays "123".
 */
package android.widget;

final class TwoDigitFormatter
implements ValueFormatter
{
    final StringBuilder builder = new StringBuilder();
    final java.util.Formatter formatter = new java.util.Formatter(builder);
    final Object[] args = new Object[1];

    public final String format(int value)
    {
        args[0] = value;
        // The Formatter writes into this same builder, so clearing it first keeps only the new
        // result.
        builder.delete(0, builder.length());
        formatter.format("%02d", args);
        return formatter.toString();
    }
}
