package android.widget;

/**
 * Where AutoFitTextView places its text line vertically.
 */
public final class VerticalGravity {
    public static final int CENTER = 0;
    public static final int BOTTOM = 1;
    public static final int TOP = 2;
    public static final int ABOVE_CENTER = 3;
    public static final int BELOW_CENTER = 4;
}
