package android.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import zennevik.stopwatchcore.TimeFormatter;
import zennevik.stopwatchcore.Timing;
import zennevik.talkingstopwatch.resources.LayoutIds;
import zennevik.talkingstopwatch.resources.ViewIds;

/**
 * Time display customized for stop watch with small milliseconds hh:mm:ss.
 * 
 */
public class StopwatchDisplay extends TimeDisplay {

	private boolean visible;
	private boolean updating;

	public long elapsedHundredths;
	public boolean showHours = true;
	private int color;
	private String label = "";
	public Timing timing = null;
	public boolean running;

	private Handler handler = new StopwatchDisplayUpdater(this);

	public StopwatchDisplay(Context context) {
		super(context);
		initViews(context);
	}

	public StopwatchDisplay(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public StopwatchDisplay(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		// set pixel height
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			digitSize = 24;
		} else {
			digitSize = 230;
		}

		// inflate layout
		((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.time_display, this, true);

		// set child views
		hoursView = (AutoFitTextView) findViewById(ViewIds.txtHours);
		minutesView = (AutoFitTextView) findViewById(ViewIds.txtMinutes);
		secondsView = (AutoFitTextView) findViewById(ViewIds.txtSeconds);
		tenthsView = (AutoFitTextView) findViewById(ViewIds.txtMillis);
		colon1View = (TextView) findViewById(ViewIds.txtColon1);
		colon2View = (TextView) findViewById(ViewIds.txtColon2);
		colon3View = (TextView) findViewById(ViewIds.txtColon3);
		setFont(fontStyle);

		// A color of 0 is treated as none set.
		if (color != 0) {
			setColor(color);
		}
	}

	final void updateTime(long now) {
		// Dividing milliseconds by 10 counts hundredths of a second; a difference of 12,345 ms
		// gives 1234.
		elapsedHundredths = (now - timing.getStopTime() - timing.getPausedTime()) / 10L;

		String[] t;
		if (showHours) {
			t = TimeFormatter.splitHundredths(elapsedHundredths);
		} else {
			t = TimeFormatter.splitTenths(elapsedHundredths);
		}

		// set time displays
		if (hoursView != null)
			hoursView.setText(t[0]);
		if (minutesView != null)
			minutesView.setText(t[1]);
		if (secondsView != null)
			secondsView.setText(t[2]);
		if (tenthsView != null)
			tenthsView.setText(t[3]);

		timing.setTotalTime(t[0] + ":" + t[1] + ":" + t[2] + "." + t[3]);
	}

	/**
	 * Update the currently displayed time.
	 */
	public final void refresh() {
		updateTime(timing.getDuration());
	}

	/**
	 * Completely reset the stopwatch display.
	 * 
	 * @param time
	 *            base time in milliseconds
	 */
	public final void reset(long time) {
		// Any queued tick is dropped first, so it cannot redraw after the reset.
		handler.removeCallbacksAndMessages(null);
		running = false;
		updating = false;
		timing.setDuration(time);
		refresh();
	}

	public final void updateTicking() {

		// there are two flags that we need to determine what to do with the
		// handler - if these are in different states then the handler must be
		// active
		boolean timeActive = visible && running;

		// if different states, send message to handler
		if (timeActive != updating) {
			// A message is sent only on the off-to-on change, so repeated calls while active never
			// queue a second tick. Turning off only clears updating.
			if (timeActive) {
				updateTime(System.currentTimeMillis());
				handler.sendMessageDelayed(Message.obtain(), 60);
			}

			// whether turning it on or off, reset the flag
			updating = timeActive;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Detaching stops ticking the same way hiding does.
		visible = false;
		updateTicking();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		visible = (visibility == View.VISIBLE);
		updateTicking();
	}

	public void setColor(int col) {
		this.color = col;
		// minutesView stands in for every child view, since initViews assigns them all together.
		if (minutesView != null) {
			colon1View.setTextColor(color);
			colon2View.setTextColor(color);
			colon3View.setTextColor(color);
			minutesView.setColor(color);
			secondsView.setColor(color);
			tenthsView.setColor(color);
			hoursView.setColor(color);
		}
	}

	public void setTiming(Timing timing) {
		this.timing = timing;
	}

}
