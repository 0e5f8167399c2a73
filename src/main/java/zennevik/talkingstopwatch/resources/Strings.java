/*
 * Holds int constants named after display text, ascending in declaration order from Multitimer at
 * 2131361792 to weblink at 2131361813, with the capitalised names first.
 */
package zennevik.talkingstopwatch.resources;

public final class Strings {

    public static final int Multitimer =    2131361792;
    public static final int Timer = 2131361793;
    public static final int alarm_timed_out_message =   2131361794;
    public static final int alarm_timed_out_title = 2131361795;
    /**
     * The values skip 2131361796 between alarm_timed_out_title and app_name, so counting entries
     * from the first constant does not give a value: app_name is the base plus 5, not plus 4.
     */
    public static final int app_name =  2131361797;
    public static final int click_to_enter_description =    2131361798;
    public static final int descriptionLabel =  2131361799;
    /**
     * The names email, history, menu_settings and stopwatch reappear in ViewIds or LayoutIds with
     * other values; email, for example, is 2131492982 in ViewIds. The qualifying class therefore
     * decides which number is passed on.
     */
    public static final int email = 2131361800;
    public static final int history =   2131361801;
    public static final int menu_settings =     2131361802;
    public static final int mt_voice_prompt =   2131361803;
    public static final int ok =    2131361804;
    public static final int share_timing_with =     2131361805;
    public static final int st_voice_prompt =   2131361806;
    public static final int stopwatch = 2131361807;
    public static final int title_activity_set_timer =  2131361808;
    public static final int title_activity_ultrachron =     2131361809;
    public static final int title_section1 =    2131361810;
    public static final int title_section2 =    2131361811;
    public static final int title_section3 =    2131361812;
    public static final int weblink =   2131361813;

}
