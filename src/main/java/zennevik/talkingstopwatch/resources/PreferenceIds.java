/*
 * Holds two int constants: preference at 2130968576 and sw_preference one above it.
 */
package zennevik.talkingstopwatch.resources;

public final class PreferenceIds {

    public static final int preference =    2130968576;
    public static final int sw_preference = 2130968577;

}
