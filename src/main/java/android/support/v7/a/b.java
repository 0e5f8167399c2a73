package android.support.v7.a;

/**
 * Constant ints looked up by name. Refer to these names rather than copying the numbers.
 */
public final class b {
    public static final int cardview_dark_background = 2131296258;
    public static final int cardview_light_background = 2131296259;
    public static final int cardview_shadow_end_color = 2131296260;
    public static final int cardview_shadow_start_color = 2131296261;
}
