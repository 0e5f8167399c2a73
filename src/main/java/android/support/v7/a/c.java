package android.support.v7.a;

/**
 * Constant ints looked up by name. Refer to these names, not the raw numbers.
 */
public final class c {
    public static final int cardview_compat_inset_shadow = 2131099659;
    public static final int cardview_default_elevation = 2131099660;
    public static final int cardview_default_radius = 2131099661;
}
