/*
 * Title bar with a stopwatch tab, a timer tab, a logo and a menu icon, inflated from a layout
 * resource by each constructor. initViews looks up the children, sizes the logo to 156 dp, and
 * gives each tab a BottomLineDrawable background and a click listener. It also prepares a
 * one-second Y-axis spin for each tab icon. setColor themes everything from three colors, and
 * setStopwatchSelected and setTimerSelected mark the active tab by tint and alpha.
 */
package android.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;

import zennevik.talkingstopwatch.resources.Drawable2;
import zennevik.talkingstopwatch.resources.LayoutIds;
import zennevik.talkingstopwatch.resources.ViewIds;
import zennevik.talkingstopwatch.Ultrachron;

/**
 * Title bar
 */

public class TitleBar extends LinearLayout {
	
	LinearLayout stopwatchTab = null;
	LinearLayout timerTab = null;
	public ObjectAnimator stopwatchSpin = null;
	public ObjectAnimator timerSpin = null;
	
	ImageView logoView = null;
	ImageView timerIcon = null;
	ImageView stopwatchIcon = null;
	TextView stopwatchLabel = null;
	TextView timerLabel = null;
	LinearLayout mainLayout = null;
	
	ImageView menuIcon = null;
	
	/**
	 * The tab backgrounds are kept as fields so setColor and the selection methods can change them
	 * after inflation.
	 */
	BottomLineDrawable stopwatchBackground = null;
	BottomLineDrawable timerBackground = null;
	
	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	public TitleBar(Context context) {
		super(context);
		initViews(context);
	}
	
	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	
	@SuppressWarnings("deprecation")
	private void initViews(Context context) {    	
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflates into this view itself (attach is true), so the findViewById calls below search
        // the inflated children.
        inflater.inflate(LayoutIds.titlebar, this, true);
        
        mainLayout = (LinearLayout) findViewById(ViewIds.lytMain);
        stopwatchIcon = (ImageView) findViewById(ViewIds.imgStopwatch);
        timerIcon = (ImageView) findViewById(ViewIds.imgTimer);
        stopwatchLabel = (TextView) findViewById(ViewIds.txtStopwatch);
        timerLabel = (TextView) findViewById(ViewIds.txtTimer);
        stopwatchTab = (LinearLayout) findViewById(ViewIds.tabStopwatch);
        timerTab = (LinearLayout) findViewById(ViewIds.tabTimer);
        logoView = (ImageView) findViewById(ViewIds.imgLogo);
        menuIcon = (ImageView) findViewById(ViewIds.imgMenu);
        
        logoView.setImageResource(Drawable2.uc_lite_logo);
        // Converts 156 dp to pixels for the display density; at a density of 2 that gives 312 px.
        float scaledWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
        		156, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams paramsImage = (LinearLayout.LayoutParams) logoView.getLayoutParams();
        paramsImage.width = (int) scaledWidth;
        logoView.setLayoutParams(paramsImage);
        
        stopwatchBackground = new BottomLineDrawable(true);
        timerBackground = new BottomLineDrawable(false);
        
        // setBackgroundDrawable is deprecated, which is why this method carries the suppression.
        stopwatchTab.setBackgroundDrawable(stopwatchBackground);
        timerTab.setBackgroundDrawable(timerBackground);
        
        stopwatchTab.setOnClickListener(new TitleBarStopwatchListener(this));
        timerTab.setOnClickListener(new TitleBarTimerListener(this));
        menuIcon.setOnClickListener(new TitleBarMenuListener(this));
        
        // Each animator turns its icon a full 360 degrees around the Y axis in 1000 ms. They are
        // public, and nothing in this class starts them.
        stopwatchSpin = ObjectAnimator.ofFloat(stopwatchIcon, "rotationY", new float[] {0, 360});
        stopwatchSpin.setDuration(1000);
        stopwatchSpin.setInterpolator(new AccelerateDecelerateInterpolator());
        timerSpin = ObjectAnimator.ofFloat(timerIcon, "rotationY", new float[] {0,360});
        timerSpin.setDuration(1000);
        timerSpin.setInterpolator(new AccelerateDecelerateInterpolator());
        
	}
	
	public void setBackColor(int color) {
		// nothing to do
	}
	
	@SuppressWarnings("deprecation")
	public void setColor(int backColor, int dimColor, int lineColor) {
		// The line color doubles as the foreground color, except on an opaque black background,
		// where opaque white is used.
		int foreColor = lineColor;
    	   if (backColor == 0xFF000000)
	    	   foreColor = 0xFFFFFFFF;
    	   logoView.setColorFilter(foreColor);
    	   stopwatchIcon.setColorFilter(foreColor);
    	   timerIcon.setColorFilter(foreColor);
    	   stopwatchLabel.setTextColor(foreColor);
    	   timerLabel.setTextColor(foreColor);
    	   menuIcon.setColorFilter(foreColor);
    	   // The main layout gets a new RectWithLineDrawable on each call, while the two tab
    	   // drawables are updated in place.
    	   RectWithLineDrawable bg = new RectWithLineDrawable();          	   
    	   bg.lineColor = foreColor;
    	   bg.backgroundColor = backColor;
    	   bg.dimColor = dimColor;  	   
    	   stopwatchBackground.lineColor = foreColor;
		   	stopwatchBackground.backgroundColor = backColor;
		   	stopwatchBackground.dimColor = dimColor;
		   	timerBackground.lineColor = foreColor;
		   	timerBackground.backgroundColor = backColor;
		   	timerBackground.dimColor = dimColor;
		   	// The tab tint uses lineColor even when foreColor was switched to white.
		   	stopwatchBackground.setColorFilter(lineColor, PorterDuff.Mode.MULTIPLY);
		   	timerBackground.setColorFilter(lineColor, PorterDuff.Mode.MULTIPLY);
		   	// The tabs are invalidated so they redraw, because only fields of their drawables
		   	// changed.
		   	timerTab.invalidate();
		   	stopwatchTab.invalidate();
		   	mainLayout.setBackgroundDrawable(bg);
	}

	@SuppressWarnings("deprecation")
	public void setStopwatchSelected() {		
		
		// Both tab drawables take the stopwatch foreground color. The selected tab is drawn fully
		// opaque and the other at 40% alpha.
		stopwatchBackground.setColorFilter(Ultrachron.stopwatchForegroundColor, PorterDuff.Mode.MULTIPLY);
	   	timerBackground.setColorFilter(Ultrachron.stopwatchForegroundColor, PorterDuff.Mode.MULTIPLY);
	   	stopwatchTab.setBackgroundDrawable(stopwatchBackground);
	   	stopwatchTab.setAlpha(1.0f);
	   	timerTab.setBackgroundDrawable(timerBackground);
	   	timerTab.setAlpha(0.4f);
	   	
	   
	}
	
	@SuppressWarnings("deprecation")
	public void setTimerSelected() {
		   
		   // The timer tab is shown at full alpha and the stopwatch tab at 0.4. Here the timer tab
		   // receives stopwatchBackground and the stopwatch tab receives timerBackground, each
		   // tinted as set just above.
		   timerBackground.setColorFilter(Ultrachron.timerForegroundColor, PorterDuff.Mode.MULTIPLY);
		   stopwatchBackground.setColorFilter(Ultrachron.stopwatchForegroundColor, PorterDuff.Mode.MULTIPLY);
		   timerTab.setBackgroundDrawable(stopwatchBackground);
		   timerTab.setAlpha(1.0f);
		   stopwatchTab.setBackgroundDrawable(timerBackground);
		   stopwatchTab.setAlpha(0.4f);
		   		    	    
	}
}
