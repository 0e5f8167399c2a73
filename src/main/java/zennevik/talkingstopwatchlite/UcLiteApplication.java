/*
 * Application class that runs the base setup first and then sets mainClass to the lite activity.
 */
package zennevik.talkingstopwatchlite;

import zennevik.talkingstopwatch.UcApplication;

public class UcLiteApplication extends UcApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		mainClass = UltrachronLite.class;
	}
}
