/*
 * Lists four int constants named after menus, consecutive from 2131427328 (activity_set_timer) to
 * 2131427331 (timer_popup_menu).
 */
package zennevik.talkingstopwatch.resources;

public final class MenuIds {

    public static final int activity_set_timer =    2131427328;
    public static final int stopwatch_menu =    2131427329;
    public static final int timer_menu =    2131427330;
    public static final int timer_popup_menu =  2131427331;

}
