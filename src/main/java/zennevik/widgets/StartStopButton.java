/*
 * A two-state button that shows Start when stopped and Stop when started. Its rounded fill and
 * label color come from a theme chosen by setColor. toggle flips the state, animates the fill over
 * 500 ms from a bright transition color to the resting color, and calls performClick.
 * setStateStarted and setStateStopped change the state without animation or a click. Every color
 * is 0 until setColor runs, so the first updateAppearance draws a transparent fill and label.
 */
package zennevik.widgets;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zennevik.talkingstopwatch.R;

public class StartStopButton extends RelativeLayout {
	public static int stateStarted = 1, stateStopped = 0;
	
    /**
     * theme records which branch setColor took. Nothing in this class reads it back.
     */
    public static int themeDark = 0, themeLight = 1, themeBlack = 2;

	View container;
	TextView label;
	
    /**
     * These are the resting fills for each state and the start colors of toggle's animation, each
     * 0 until setColor runs.
     */
    int stoppedColor = 0, startingColor = 0, stoppedTextColor = 0, startedColor = 0, stoppingColor = 0, startedTextColor = 0;

    public int state = stateStopped;
    public int theme = themeDark;

	public StartStopButton(Context context) {
		super(context);
		initViews(context);
	}

	public StartStopButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public StartStopButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	
	private void initViews(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View root = inflater.inflate(R.layout.startstop_button, this, true);
		container = root.findViewById(R.id.viewColor1);
		label = (TextView) root.findViewById(R.id.txtLabel);
		
		label.setTextColor(Color.BLACK);
		updateAppearance();
		
 		// Touches go to StartStopButtonTouchListener, which is handed this button.
 		root.setOnTouchListener(new StartStopButtonTouchListener(this));
	}
	
	/**
	 * Each call installs a fresh mutated drawable. Any color animation still running on the old
	 * drawable no longer shows.
	 */
	final void updateAppearance() {
        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.button_background).mutate();

        if (state == stateStopped) {
            drawable.setColor(stoppedColor);
            label.setTextColor(stoppedTextColor);
            label.setText("Start");
        } else {
            drawable.setColor(startedColor);
            label.setTextColor(startedTextColor);
            label.setText("Stop");
        }

        container.setBackground(drawable);
	}

	public static void setCornerRadii(GradientDrawable drawable, float lowerLeft, float upperLeft, float upperRight, float lowerRight) {
		drawable.setCornerRadii(new float[] {upperLeft, upperLeft, upperRight, upperRight, lowerRight, lowerRight, lowerLeft, lowerLeft});
	}

	public final void toggle() {
		int initialColor, finalColor;

        // Stopped and started swap. For example, going from stopped to started in the dark theme
        // animates from (0,255,100) to (175,0,0).
        if (state == stateStarted) {
			state = stateStopped;
			label.setText("Start");
			label.setTextColor(stoppedTextColor);
			initialColor = stoppingColor;
			finalColor = stoppedColor;
		} else {
			state = stateStarted;
			label.setText("Stop");
			label.setTextColor(startedTextColor);
			initialColor = startingColor;
			finalColor = startedColor;
		}

        // The animation works on the drawable already installed, which is handed to
        // GradientColorUpdateListener.
        GradientDrawable normalDrawable = (GradientDrawable) container.getBackground();
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), initialColor, finalColor);
        colorAnimation.setDuration(500);
        colorAnimation.setInterpolator(new DecelerateInterpolator(1f));
        colorAnimation.addUpdateListener(new GradientColorUpdateListener(normalDrawable));

        colorAnimation.start();

        if (state == stateStopped) {
			label.setTextColor(stoppedTextColor);
			label.setText("Start");
		} else {
			label.setTextColor(startedTextColor);
			label.setText("Stop");
		}
        
        // performClick fires the view's click listener and its accessibility event, so each toggle
        // reaches listeners as an ordinary click.
        performClick();
	}

	/**
	 * labelColor luminance below 0.1 picks the dark theme, with opaque green and red fills and
	 * black text. Otherwise, an exactly opaque-black backgroundColor picks the black theme and any
	 * other picks light. Both of those use one translucent fill for either state, with green or
	 * red text.
	 */
	public void setColor(int labelColor, int gradientColor, int backgroundColor) {
		if (ColorUtils.calculateLuminance(labelColor) < .1) {
			theme = themeDark;
			stoppedColor = Color.argb(255, 0, 175, 0);
			startingColor = Color.argb(255, 0, 255, 100);
			startedColor = Color.argb(255, 175, 0, 0);
			stoppingColor = Color.argb(255, 255, 100, 100);
			stoppedTextColor = Color.BLACK;
			startedTextColor = Color.BLACK;
		} else {
            if (backgroundColor == Color.parseColor("#FF000000")) {
    			theme = themeBlack;
    			stoppedColor = Color.argb(125, 0, 0, 0);
    			startingColor = Color.argb(255, 0, 255, 0);
    			startedColor = Color.argb(125, 0, 0, 0);
    			stoppingColor = Color.argb(255, 255, 0, 0);
    			stoppedTextColor = Color.GREEN;
    			startedTextColor = Color.RED;
            } else {
    			theme = themeLight;
    			stoppedColor = Color.argb(125, 255, 255, 255);
    			startingColor = Color.argb(255, 0, 255, 0);
    			startedColor = Color.argb(125, 255, 255, 255);
    			stoppingColor = Color.argb(255, 255, 0, 0);
    			stoppedTextColor = Color.GREEN;
    			startedTextColor = Color.RED;
            }
		}

        // The current drawable is recolored in place, and the label text is left unchanged.
        GradientDrawable drawable = (GradientDrawable) container.getBackground();
		if (state == stateStopped) {
			label.setTextColor(stoppedTextColor);
            drawable.setColor(stoppedColor);
		} else {
			label.setTextColor(startedTextColor);
            drawable.setColor(startedColor);
		}
    }
	
	/**
	 * This sets the field only and redraws nothing, unlike setStateStarted and setStateStopped.
	 */
	public void setState(int newState) {
		state = newState;
	}

	/**
	 * When the button is already started, nothing happens, so repeated calls do not rebuild the
	 * drawable.
	 */
	public void setStateStarted() {
		if (state != stateStarted) {
			setState(stateStarted);
			updateAppearance();
		}
	}
	
	public void setStateStopped() {
		if (state != stateStopped) {
			setState(stateStopped);
			updateAppearance();
		}
	}
}
