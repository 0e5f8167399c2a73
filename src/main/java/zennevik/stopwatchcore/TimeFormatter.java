/*
 * Splits an elapsed time in hundredths of a second into zero-padded hour, minute and second
 * strings plus a fractional part. splitTenths returns one tenths digit as the last element, while
 * splitHundredths returns two hundredths digits. Both methods use the same cascade of divisions by
 * 360000, 6000 and 100.
 */
package zennevik.stopwatchcore;

import java.text.DecimalFormat;

public final class TimeFormatter {

    /**
     * Static DecimalFormat instances are shared by all callers, and DecimalFormat is not
     * synchronized. The "00" pattern pads to at least two digits, so 123 hours still prints as
     * "123".
     */
    public static DecimalFormat twoDigits = new DecimalFormat("00");
    public static DecimalFormat oneDigit = new DecimalFormat("0");
    public static DecimalFormat twoDigitsWhole = new DecimalFormat("00");

    /**
     * Example: 372545 gives {"01","02","05","4"}, because the 45 hundredths left over become 4
     * tenths.
     */
    public static String[] splitTenths (long elaspedTime) {

        long hours = 0;
        long minutes = 0;
        long seconds = 0;
        long tenths = 0;

        if(elaspedTime >= 360000)
        {
            hours = elaspedTime / 360000;
            long rem = elaspedTime - (360000 * hours);
            elaspedTime = rem;
        }

        if(elaspedTime >= 6000)
        {
            minutes = elaspedTime / 6000;
            long rem = elaspedTime - (6000 * minutes);
            elaspedTime = rem;
        }

        if(elaspedTime >= 100)
        {
            seconds = elaspedTime / 100;
            long rem = elaspedTime - (100 * seconds);
            elaspedTime = rem;
        }

        //remainder is now in hundredths of a second; dividing by ten leaves tenths.
        tenths = elaspedTime/10;

        String[] time = new String [] {
                twoDigits.format(hours),
                twoDigits.format(minutes),
                twoDigits.format(seconds),
                oneDigit.format(tenths)
        };

        return time;
    }

    /**
     * Example: 372545 gives {"01","02","05","45"}, and 5 leftover hundredths give "05".
     */
    public static String[] splitHundredths (long elaspedTime) {

        long hours = 0;
        long minutes = 0;
        long seconds = 0;

        if(elaspedTime >= 360000)
        {
            hours = elaspedTime / 360000;
            long rem = elaspedTime - (360000 * hours);
            elaspedTime = rem;
        }

        if(elaspedTime >= 6000)
        {
            minutes = elaspedTime / 6000;
            long rem = elaspedTime - (6000 * minutes);
            elaspedTime = rem;
        }

        if(elaspedTime >= 100)
        {
            seconds = elaspedTime / 100;
            long rem = elaspedTime - (100 * seconds);
            elaspedTime = rem;
        }

        String[] time = new String [] {
                twoDigits.format(hours),
                twoDigits.format(minutes),
                twoDigits.format(seconds),
                twoDigitsWhole.format(elaspedTime)
        };

        return time;
    }
}
