/*
 * Empty Activity subclass; every behavior comes unchanged from Activity.
 */
package zennevik.stopwatchcore;

import android.app.Activity;

public class SetAlarmActivity extends Activity
{
}
