package android.support.v7.a;

/**
 * Constant ints looked up by name. Refer to these names, not the raw numbers.
 */
public final class d {
    public static final int Base_CardView = 2131165190;
    public static final int CardView = 2131165189;
    public static final int CardView_Dark = 2131165191;
    public static final int CardView_Light = 2131165192;
}
