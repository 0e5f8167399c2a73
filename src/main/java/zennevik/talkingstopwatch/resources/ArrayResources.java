/*
 * Integer identifiers of array resources for alarm and orientation choices, each given as entries
 * and values.
 */
package zennevik.talkingstopwatch.resources;

public final class ArrayResources {
	
	public static final int alarmEntries		= 2131230720;
	public static final int alarmValues			= 2131230721;
	public static final int orientationEntries	= 2131230722;
	public static final int orientationValues	= 2131230723;
}
