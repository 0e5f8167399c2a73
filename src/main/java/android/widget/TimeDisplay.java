/*
 * Base class for the digit displays. It holds four auto-fitting digit views and three colon views,
 * which subclasses assign after inflating their own layout, and a font choice shared by every
 * instance. setFont maps that choice to a typeface from the app assets and applies it to all four
 * digit views.
 */
package android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import zennevik.talkingstopwatch.Ultrachron;

public class TimeDisplay extends RelativeLayout {

	/**
	 * Static, so one value serves every display; it is written by the page selection in
	 * SingleTimerView and read back when a display builds its views.
	 */
	public static int fontStyle = Ultrachron.firstOption;
	
	protected Typeface typeface;
	public AutoFitTextView hoursView;
	public AutoFitTextView minutesView;
	public AutoFitTextView secondsView;
	public AutoFitTextView tenthsView;
	public TextView colon1View;
	public TextView colon2View;
	public TextView colon3View;

	public TimeDisplay(Context context) {
		super(context);
	}


	public TimeDisplay(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimeDisplay(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	float baseScale = 1.0f;
	int maxSize = 100;
	int minSize = 33;
	float currentScale = 1.0f;
	public int digitSize = 1000;
	protected boolean autoFit = false;

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	int styleIndex = 0;
	
	/**
	 * All four digit views must already be set, because each one is used without a null check.
	 * Every matching call loads a new Typeface from assets. The second option uses the same file
	 * as the first, but with style index 1 instead of 0.
	 */
	public void setFont(int font) {
		if (font == Ultrachron.firstOption) {
			typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Thin.otf");
			styleIndex = 0;
		} else if (font == Ultrachron.secondOption) {
			typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Thin.otf");
			styleIndex = 1;
		} else if (font == Ultrachron.thirdOption) {
			typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Eurosti.otf");
			styleIndex = 0;
		} else if (font == Ultrachron.fourthOption) {
			// keeps the current typeface
		} else if (font == Ultrachron.fifthOption) {
			typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/LCD-N.otf");
			styleIndex = 0;
		}

		// The scale and each view's x adjustment go back to their start values, so a font change
		// starts fitting from a clean state.
		currentScale = 1.0f;

		hoursView.setTypeface(typeface, styleIndex);
		hoursView.xAdjustment = 0;

		minutesView.setTypeface(typeface, styleIndex);
		minutesView.xAdjustment = 0;

		secondsView.setTypeface(typeface, styleIndex);
		secondsView.xAdjustment = 0;

		tenthsView.setTypeface(typeface, styleIndex);
		tenthsView.xAdjustment = 0;
	}


	public void setHoursView(AutoFitTextView hoursView) {
		this.hoursView = hoursView;
	}


	public void setMinutesView(AutoFitTextView minutesView) {
		this.minutesView = minutesView;
	}


	public void setSecondsView(AutoFitTextView secondsView) {
		this.secondsView = secondsView;
	}


	public void setTenthsView(AutoFitTextView tenthsView) {
		this.tenthsView = tenthsView;
	}
	
	
	

}
