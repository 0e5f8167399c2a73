/*
 * Draws a timer readout as hours, minutes, seconds and tenths digit views above a progress graph,
 * with an over label that blinks once the timing has finished. The constructor inflates the layout
 * into this view and binds every child view, and the other methods dereference those views.
 * refreshDisplay works the time out from the StopwatchState passed to setCountdownTiming. It
 * writes the split parts to the digit views, writes them back into that state as one formatted
 * string, then updates the graph and the label. showTiming instead copies a state's already-split
 * parts and sets only the digits and the graph.
 */
package zennevik.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AutoFitTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimeDisplay;
import android.widget.TimerListener;

import zennevik.stopwatchcore.NotificationHelper;
import zennevik.stopwatchcore.SpeechManager;
import zennevik.stopwatchcore.StopwatchState;
import zennevik.stopwatchcore.TimeFormatter;
import zennevik.stopwatchcore.TimerState;
import zennevik.talkingstopwatch.R;
import zennevik.talkingstopwatch.resources.LayoutIds;
import zennevik.talkingstopwatch.resources.ViewIds;
import zennevik.widgets.MyProgressBar;

/** 
 * Displays the countdown/count up timer readout view along with the graph indicator 
 */
public class TimerDisplay extends TimeDisplay {
	private String format;
	private String elapsedLabel = "";
	/**
	 * This is true only while the window is visible. The visibility callback sets it, and
	 * detaching clears it.
	 */
	private boolean visible;
	private boolean alarmSilenced = false;
	private TimerListener timerListener;
	/** Color set with setColor() */
	private int color = 0;
	private int alarmLength;
	/**
	 * Created in the constructor with hundredths left out of speech.
	 */
	SpeechManager speechManager;
	private NotificationHelper notificationHelper;
	/** Label to indicate when the countdown goes over */
	public TextView overLabel;	
	/**
	 * The maximum, progress, indeterminate and normalColor fields are set directly here, and each
	 * change is followed by invalidate() to redraw.
	 */
	public MyProgressBar graph;
	/**
	 * The last time refreshDisplay computed, in hundredths of a second (milliseconds divided by
	 * 10).
	 */
	public long elapsedHundredths;
	public boolean alarmEnabled = false;
	private long startTime = 0;
	private long endTime = 0;
	/** Text format buffer */
	private StringBuilder formatBuffer;
	/**
	 * Stays null until setCountdownTiming is called, and refreshDisplay reads it with no null
	 * check.
	 */
	private StopwatchState countdownTiming = null;
	
	/** Vibration pattern for the alarm */
	private long[] alarmPattern = {500, 100, 400, 100, 300, 100, 200, 100, 100, 100, 50, 100, 25, 100, 1000};	
	/**
	 * Taken from the system vibrator service in the constructor.
	 */
	private Vibrator vibrator = null;
	
    public TimerDisplay(Context context) {
        this(context, null);
    }    
    
    public TimerDisplay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The view lookups must finish before setFont and setColor run, because setColor writes to the
     * colon, digit, graph and label views.
     */
    public TimerDisplay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        digitSize = 48;
  	  	speechManager = new SpeechManager(getContext());
        // Spoken readouts leave out hundredths.
        speechManager.sayHundredths = false;
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        this.notificationHelper = new NotificationHelper(context);
        LayoutInflater inflater = 
        	(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because attachToRoot is true, the layout's views become children of this view, so the
        // findViewById calls below find them.
        inflater.inflate(LayoutIds.timer_display, this, true);
        LinearLayout lytTime = (LinearLayout) findViewById(ViewIds.lytTime);
        
        float digitHeight = 0.0f, graphHeight = 0.0f, graphTopMargin = 0.0f;
        // Each attribute defaults to 0, and below 0 means the layout's own height is kept.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimerDisplay, 0, 0);
        try {
        	digitHeight = a.getDimension(R.styleable.TimerDisplay_digitHeight, 0f);
        	graphHeight = a.getDimension(R.styleable.TimerDisplay_graphHeight, 0f);
        	graphTopMargin = a.getDimension(R.styleable.TimerDisplay_graphTopMargin, 0f);
        }
        finally {
        	// Recycled in finally, so the TypedArray is returned even if a read throws.
        	a.recycle();
        }
        
        // Set the digit height
        if(digitHeight > 0.0f)
        	lytTime.getLayoutParams().height = (int) digitHeight;
        
        // Get the auto-fit text views
        hoursView = (AutoFitTextView) findViewById(ViewIds.txtHours);
        minutesView = (AutoFitTextView) findViewById(ViewIds.txtMinutes);
        secondsView = (AutoFitTextView) findViewById(ViewIds.txtSeconds);
        tenthsView = (AutoFitTextView) findViewById(ViewIds.txtMillis);
        graph = (MyProgressBar) findViewById(ViewIds.graph);
        
        // Set the graph height
        if(graphHeight > 0.0f)
        	graph.getLayoutParams().height = (int) graphHeight;        

        overLabel = (TextView) findViewById(ViewIds.txtOver);
        colon1View = (TextView) findViewById(ViewIds.txtColon1);
        colon2View = (TextView) findViewById(ViewIds.txtColon2);
        colon3View = (TextView) findViewById(ViewIds.txtColon3);
        // INVISIBLE keeps the label's space in the layout. refreshDisplay shows it only when the
        // timing is finished.
        overLabel.setVisibility(TextView.INVISIBLE);
        
        // Set up the typeface
        setFont(fontStyle);

        // A color of 0 means none was chosen, so the layout's own colors stay.
        if(color != 0)
        	setColor(color);
    }
    
    /** 
     * Recalculates and updates the screen with the current time in milliseconds. 
     */
    public final void refreshDisplay() {
    	/* Before the timing starts, show the timer window, otherwise the time run so far */
    	long time = Math.abs(
    		 (countdownTiming.getStartTime() == 0) ? 
    			 countdownTiming.timerWindow : 
    			 countdownTiming.getStopTime() - 
    			 countdownTiming.getStartTime() - 
    			 countdownTiming.getPauseTime());
    			 
    	// Needs setCountdownTiming first. Before the timing starts (start time 0) the timer window
    	// is shown; otherwise stop minus start minus pause, made positive. E.g. start 1,000, stop
    	// 66,000, pause 5,000 ms gives 60,000 ms, so elapsedHundredths is 6,000.
    	this.elapsedHundredths = time / 10L;
    	
        // Split the time into parts    	
        String parts[] = TimeFormatter.splitTenths(this.elapsedHundredths);
        
        if(hoursView != null)
            hoursView.setText(parts[0]);
        
        if(minutesView != null)
            minutesView.setText(parts[1]);
        
        if(secondsView != null)
            secondsView.setText(parts[2]);
        
        if(tenthsView != null)
        	tenthsView.setText(parts[3]);

        // Stores the four parts shown in the views, hours first, joined with colons, so the state
        // carries the text that is on screen.
        countdownTiming.setFormattedTime(
        		parts[0] + ":" +     		
        		parts[1] + ":" +
        		parts[2]+ ":" + 
        		parts[3]);
        
        // Update the graph
        graph.maximum = countdownTiming.timerWindow;
        // The progress is the absolute time against the timer window. Before the start, with a
        // positive window, progress equals the maximum and the bar is full.
        graph.progress = time;
        // A finished timing puts the graph in indeterminate mode.
        graph.indeterminate = countdownTiming.finished;
        graph.invalidate();
    	
        // Set the visibilty and animation of the 'over' label  
    	if (countdownTiming.finished) {
            // The label blinks: alpha goes from 0 to 1 over 500 ms after a 20 ms offset, then
            // reverses, with no end. Each refresh while finished starts a new animation.
            overLabel.setVisibility(TextView.VISIBLE);
    		Animation animation = new AlphaAnimation(0, 1);		
    		animation.setDuration(500);
    		animation.setStartOffset(20);
    		animation.setRepeatMode(Animation.REVERSE);
    		animation.setRepeatCount(Animation.INFINITE);
			animation.setInterpolator(new AccelerateDecelerateInterpolator());
    		overLabel.startAnimation(animation);
    	}
    	else {
    		// This stops any blink left from a finished state and then hides the label again.
    		overLabel.clearAnimation();
            overLabel.setVisibility(TextView.INVISIBLE);
    	}
    }
    
    
	/**
	 * Nothing is recomputed from start, stop or pause times here, and the over label is not
	 * touched.
	 */
	public final void showTiming(StopwatchState t) {
        if(hoursView != null)
            hoursView.setText(t.hours);
        
        if(minutesView != null)
            minutesView.setText(t.minutes);
        
        if(secondsView != null)
            secondsView.setText(t.seconds);
        
        if(tenthsView != null)
        	tenthsView.setText(t.tenths);
        
        // For countdown mode, show a full graph
        graph.maximum = t.timerWindow;
    	// In countdown mode the bar is drawn full. Otherwise progress is the absolute elapsed
    	// time; for example, an elapsed time of -5,000 against a 60,000 window gives progress
    	// 5,000.
    	if(t.mode == TimerState.COUNTDOWN) {
    		graph.progress = graph.maximum;
        }
        else {
            graph.progress = Math.abs(t.elapsedTime);
        }
    	graph.indeterminate = t.finished;
        graph.invalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Detaching counts as not visible.
		visible = false;
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Only VISIBLE counts, so INVISIBLE and GONE both set this to false.
		visible = (visibility == View.VISIBLE);
	}

	public void setAlarmLength(int length) {
		this.alarmLength = length;
	}

	public void setAlarmSilenced(boolean alarmSilenced) {
		this.alarmSilenced = alarmSilenced;
	}
	
	/** 
	 * Change the color of the display.
	 * @param color user selected color
	 */
	public void setColor(int color) {
		// The color is kept so the constructor can reapply it. It then goes to the colons, the
		// digits, the graph's normal color and the label, so all views must already be bound.
		this.color = color;
		colon1View.setTextColor(color);
		colon2View.setTextColor(color);
		colon3View.setTextColor(color);
		hoursView.setColor(color);
		minutesView.setColor(color);		
		secondsView.setColor(color);
		tenthsView.setColor(color);
		// normalColor is a plain field, so invalidate() is what makes the graph redraw with it.
		graph.normalColor = color;
		graph.invalidate();
		overLabel.setTextColor(color);
	}

	public void setCountdownTiming(StopwatchState timing) {
		this.countdownTiming = timing;
	}

	/**
	 * A null format leaves the buffer alone. The buffer is made once, at twice the length of the
	 * first non-null format, and later formats reuse it.
	 */
	public void setFormat(String format) {
		this.format = format;
		if (format != null && formatBuffer == null) {
			this.formatBuffer = new StringBuilder(format.length() * 2);
		}
	}

	public void setTimerListener(TimerListener timerListener) {
		this.timerListener = timerListener;
	}
}
