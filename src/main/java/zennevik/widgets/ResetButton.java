/*
 * Builds a button from two stacked views: a translucent rounded background, and a light-gray
 * overlay carrying a second label. Animators are prepared that fade the overlay in quickly and
 * fade it and the second label out slowly. Touches go to ResetButtonTouchListener, which is handed
 * the button itself. setColor switches the background fill between translucent black and white,
 * while setText and setTextColor keep both labels in step.
 */
package zennevik.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zennevik.talkingstopwatch.R;

public class ResetButton extends RelativeLayout {
	ObjectAnimator overlayFadeIn = null, overlayFadeOut = null, labelFadeOut = null;

	TextView primaryLabel, secondaryLabel;
	View backgroundView, overlayView;
	
	String text = null;
	/**
	 * overlayColor is read only in initViews, when the views are created.
	 */
	int backgroundColor = Color.argb(125, 255, 255, 255), overlayColor = Color.LTGRAY, textColor = Color.WHITE;

	public ResetButton(Context context) {
		super(context);
		initViews(context);
	}

	public ResetButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public ResetButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		Resources res = getResources(); 

		// Two separate mutate() calls give the background and the overlay independent drawable
		// states, so coloring one leaves the other unchanged.
		GradientDrawable normalDrawable = (GradientDrawable)  res.getDrawable(R.drawable.button_background).mutate();
		normalDrawable.setColor(backgroundColor);
		GradientDrawable overlayDrawable = (GradientDrawable)  res.getDrawable(R.drawable.button_background).mutate();
		overlayDrawable.setColor(overlayColor);

		LayoutInflater inflater = LayoutInflater.from(context);

		View root = inflater.inflate(R.layout.reset_button, this, true);

		backgroundView = root.findViewById(R.id.viewColor1);
		overlayView = root.findViewById(R.id.viewColor2);
		overlayView.setBackground(overlayDrawable);
   	
		primaryLabel = (TextView) root.findViewById(R.id.txtLabel);
		secondaryLabel = (TextView) root.findViewById(R.id.txtLabel2);
		primaryLabel.setTextColor(textColor);
		// The second label starts black over the light-gray overlay. setTextColor later recolors
		// it together with the primary label.
		secondaryLabel.setTextColor(Color.BLACK);

		backgroundView.setBackground(normalDrawable);

        // The fade-in takes 25 ms and both fade-outs take 400 ms. None of the three animators is
        // started here.
        overlayFadeIn = ObjectAnimator.ofFloat(overlayView, "alpha", new float[] {0f, 1f});
		overlayFadeOut = ObjectAnimator.ofFloat(overlayView, "alpha", new float[] {1f, 0f});
		labelFadeOut = ObjectAnimator.ofFloat(secondaryLabel, "alpha", new float[] {1f, 0f});

		overlayFadeIn.setDuration(25);
		overlayFadeOut.setDuration(400);
		labelFadeOut.setDuration(400);
		
		root.setClickable(true);
		root.setOnTouchListener(new ResetButtonTouchListener(this));
	}

	/**
	 * Expands four per-corner radii into the eight x/y values GradientDrawable expects, ordered
	 * clockwise from the upper left. Note that the first argument is the lower-left radius.
	 */
	public static void setCornerRadii(GradientDrawable drawable, float lowerLeft, float upperLeft, float upperRight, float lowerRight) {
		drawable.setCornerRadii(new float[] {upperLeft, upperLeft, upperRight, upperRight, lowerRight, lowerRight, lowerLeft, lowerLeft});
	}

	/**
	 * Recolors only the primary label. The fill becomes translucent black only when
	 * backgroundColor is exactly opaque black; otherwise it is translucent white.
	 */
	public void setColor(int labelColor, int gradientColor, int backgroundColor) {
		this.textColor = labelColor;
		
		primaryLabel.setTextColor(this.textColor);

        if (backgroundColor == Color.parseColor("#FF000000")) {
            this.backgroundColor = Color.argb(125, 0, 0, 0);
        } else {
            this.backgroundColor = Color.argb(125, 255, 255, 255);
        }

        // Recolors in place the drawable installed in initViews. The overlay is left untouched.
        GradientDrawable drawable = (GradientDrawable) backgroundView.getBackground();
		drawable.setColor(this.backgroundColor);
	}

	/**
	 * Both labels get the same text, so the overlay's label matches the visible one.
	 */
	public void setText(String label) {
		text = label;
		primaryLabel.setText(text);
		secondaryLabel.setText(text);
	}
	
	public void setTextColor(int color) {
		textColor = color;
		primaryLabel.setTextColor(textColor);
		secondaryLabel.setTextColor(textColor);
	}
}
