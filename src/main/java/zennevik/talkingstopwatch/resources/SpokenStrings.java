/*
 * Holds int constants named after number words and timing terms such as hours, minutes, seconds,
 * lap_time, total_time and remaining. The 39 values run consecutively from 2131034112 to
 * 2131034150 in alphabetical order of the names, not in the numeric order of the words.
 */
package zennevik.talkingstopwatch.resources;

public final class SpokenStrings {

    public static final int eight = 2131034112;
    public static final int eighteen =  2131034113;
    public static final int eighty =    2131034114;
    public static final int eleven =    2131034115;
    public static final int fifteen =   2131034116;
    public static final int fifty = 2131034117;
    public static final int five =  2131034118;
    public static final int four =  2131034119;
    public static final int fourteen =  2131034120;
    public static final int fourty =    2131034121;
    public static final int hours =     2131034122;
    public static final int lap_time =  2131034123;
    public static final int minutes =   2131034124;
    public static final int newuser =   2131034125;
    public static final int nine =  2131034126;
    public static final int nineteen =  2131034127;
    public static final int ninety =    2131034128;
    /**
     * A number word's constant cannot be found by adding the number to a base value. One is
     * 2131034129, two is 2131034147 and zero is the last entry at 2131034150, so going from a
     * digit to its constant takes an explicit mapping rather than arithmetic.
     */
    public static final int one =   2131034129;
    public static final int over =  2131034130;
    public static final int point = 2131034131;
    public static final int remaining =     2131034132;
    public static final int seconds =   2131034133;
    public static final int seven = 2131034134;
    public static final int seventeen = 2131034135;
    public static final int seventy =   2131034136;
    public static final int six =   2131034137;
    public static final int sixteen =   2131034138;
    public static final int sixty = 2131034139;
    public static final int ten =   2131034140;
    public static final int thirteen =  2131034141;
    public static final int thirty =    2131034142;
    public static final int three = 2131034143;
    public static final int total_time =    2131034144;
    public static final int twelve =    2131034145;
    public static final int twenty =    2131034146;
    public static final int two =   2131034147;
    public static final int upgrade =   2131034148;
    public static final int upgradenotes =  2131034149;
    public static final int zero =  2131034150;

}
