/*
 * Plain record of one lap; its description starts empty rather than null, and notAvailable makes
 * LapAdapter show N/A.
 */
package zennevik.stopwatchcore;

public final class Lap {

	public int lapId;

	public String description;

	public long startTime;
	public long previousTime;
	public String totalTime;
	public String elapsedTime;

	public long lapDuration;

	public Lap() {
		description = "";
	}

	boolean notAvailable = false;

}
