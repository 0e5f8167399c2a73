/*
 * Holds int constants named after screen layouts, each a public static final literal, so the class
 * is only a lookup table that other code reads by name. The 35 values run consecutively from
 * 2130903040 to 2130903074, and their numeric order matches the alphabetical order of the names:
 * activity_ultrachron is the base value and top_tab is the base plus 34.
 */
package zennevik.talkingstopwatch.resources;

public final class LayoutIds {

    /**
     * Because these fields are compile-time constants, Java copies each value into every class
     * that reads it, so changing a number here without recompiling those readers leaves them using
     * the old one.
     */
    public static final int activity_ultrachron =   2130903040;
    public static final int alarm_picker =  2130903041;
    public static final int alarm_sound_button =    2130903042;
    public static final int bottom_bar =    2130903043;
    public static final int color_settings =    2130903044;
    public static final int countdown_time_button = 2130903045;
    public static final int favorite_row =  2130903046;
    public static final int favorites = 2130903047;
    public static final int font_settings =     2130903048;
    public static final int history =   2130903049;
    public static final int html_dialog =   2130903050;
    public static final int lap_row =   2130903051;
    public static final int license_problem =   2130903052;
    public static final int multitimer_view =   2130903053;
    public static final int mute_button =   2130903054;
    public static final int new_timer_fragment =    2130903055;
    public static final int new_timing =    2130903056;
    public static final int number_picker = 2130903057;
    public static final int reset_button =  2130903058;
    public static final int ringtone = 2130903059;
    public static final int seekbar_dialog =    2130903060;
    public static final int setalarm =  2130903061;
    public static final int speech_button = 2130903062;
    public static final int startstop_button =  2130903063;
    public static final int stopwatch = 2130903064;
    public static final int text_entry_dialog =     2130903065;
    public static final int time_display =  2130903066;
    public static final int time_picker =   2130903067;
    public static final int timer_bottom_bar =  2130903068;
    public static final int timer_display = 2130903069;
    public static final int timer_fragment =    2130903070;
    public static final int timing_detail = 2130903071;
    public static final int timing_row =    2130903072;
    public static final int titlebar =  2130903073;
    public static final int top_tab =   2130903074;
}
