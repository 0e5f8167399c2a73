/*
 * Lists twelve int constants named after styles, filling 2131165184 to 2131165195 without gaps.
 * Declaration order is alphabetical, not numeric: Button is 2131165185 and Dialog is 2131165186,
 * while the CardView group sits above them, with CardView at 2131165189 and Base_CardView one
 * higher.
 */
package zennevik.talkingstopwatch.resources;

public final class Styles {

    public static final int AppTheme =  2131165184;
    public static final int Base_CardView = 2131165190;
    public static final int Button =    2131165185;
    public static final int CardView =  2131165189;
    public static final int CardView_Dark = 2131165191;
    public static final int CardView_Light =    2131165192;
    public static final int CustomActionBarTheme =  2131165193;
    public static final int Dialog = 2131165186;
    public static final int MyActionBar =   2131165194;
    public static final int MyActionBarTabs =   2131165195;
    public static final int ScreenWithActionBar =   2131165187;
    public static final int ScreenWithNoActionBar =     2131165188;

}
