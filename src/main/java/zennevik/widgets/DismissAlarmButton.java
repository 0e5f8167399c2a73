/*
 * Button-like layout that holds two colored layers and two stacked labels showing the same text.
 * initView inflates the reset button layout into this view and gives each layer its own mutated
 * drawable, translucent for the primary and gray for the secondary. It builds alpha animators for
 * the secondary layer and its label, then installs a touch listener given this button. setColor
 * recolors the primary label and the background. setTextColor recolors both labels.
 */
package zennevik.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zennevik.talkingstopwatch.resources.Drawable2;
import zennevik.talkingstopwatch.resources.LayoutIds;
import zennevik.talkingstopwatch.resources.ViewIds;

/** Layout class to hold the reset button contents */
public class DismissAlarmButton extends RelativeLayout
{
    View primaryColorView;
    View secondaryColorView;
    
    ObjectAnimator fadeInAnimator = null;
    ObjectAnimator fadeOutAnimator = null;
    /**
     * Fades the secondary label over 400 ms, the same length as fadeOutAnimator.
     */
    ObjectAnimator labelFadeOutAnimator = null;
  
    TextView labelView;
    TextView secondaryLabelView;
    
    /**
     * The text last set, which both labels show.
     */
    String text = null;
    int translucentColor = Color.argb(125, 255, 255, 255);
    int grayColor = Color.LTGRAY;
    int textColor = Color.WHITE;

    public DismissAlarmButton(Context context) {
        super(context);
        initView(context);
    }
    
    public DismissAlarmButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    
    public DismissAlarmButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    
    private void initView(Context context)
    {
        GradientDrawable normalBg = 
        	(GradientDrawable) getResources().getDrawable(Drawable2.button_background).mutate();
        normalBg.setColor(this.translucentColor);
        GradientDrawable grayDrawable = 
        	(GradientDrawable) getResources().getDrawable(Drawable2.button_background).mutate();
        grayDrawable.setColor(this.grayColor);
        
    	// With attachToRoot true, the layout's views become children of this view.
    	View v = LayoutInflater.from(context).inflate(LayoutIds.reset_button, this, true);
    	primaryColorView = v.findViewById(ViewIds.viewColor1);
    	secondaryColorView = v.findViewById(ViewIds.viewColor2);
    	this.secondaryColorView.setBackground(grayDrawable);
    	
    	this.labelView = (TextView) v.findViewById(ViewIds.txtLabel);
    	this.secondaryLabelView = (TextView) v.findViewById(ViewIds.txtLabel2);
    	
    	/* Initial label colors */
    	this.labelView.setTextColor(this.textColor);
    	// The secondary label starts black, separate from textColor.
    	this.secondaryLabelView.setTextColor(Color.BLACK);

    	this.primaryColorView.setBackground(normalBg);
        this.fadeInAnimator = 
        	ObjectAnimator.ofFloat(this.secondaryColorView, "alpha", new float[]{0f, 1f});
        this.fadeOutAnimator = 
        	ObjectAnimator.ofFloat(this.secondaryColorView, "alpha", new float[]{1f, 0f});
        this.labelFadeOutAnimator = 
        		ObjectAnimator.ofFloat(this.secondaryLabelView, "alpha", new float[]{1f, 0f});
        // A 25 ms fade-in gives a quick highlight, and both fade-outs take 400 ms.
        this.fadeInAnimator.setDuration(25);
        this.fadeOutAnimator.setDuration(400);
        this.labelFadeOutAnimator.setDuration(400);

    	v.setClickable(true);
      	v.setOnTouchListener(new DismissAlarmTouchListener(this));
    }
    
    /**
     * Takes the top-left, top-right, bottom-left and bottom-right radii. Each one is repeated as
     * its x and y value, going clockwise from the top left.
     */
    public static void setCornerRadii(GradientDrawable gd, float left, float right, float bottomLeft, float bottomRight) {
    	float radii[] = {left, left, right, right, bottomRight, bottomRight, bottomLeft, bottomLeft};
		gd.setCornerRadii(radii);
    }
    
	public void setColor(int primary, int secondary, int background)
	{

		this.textColor = primary;
		this.labelView.setTextColor(this.textColor);
		int bgBlack = Color.parseColor("#FF000000");
		
		// Only opaque black gives a dark translucent layer at alpha 125; every other background
		// gives white at alpha 125.
		if(background == bgBlack)
			this.translucentColor = Color.argb(125, 0, 0, 0);
		else
			this.translucentColor = Color.argb(125, 255, 255, 255);
		
		// The background set in initView is a GradientDrawable, so this cast holds.
		GradientDrawable normalBg = (GradientDrawable) this.primaryColorView.getBackground();
		normalBg.setColor(this.translucentColor);
	}

	/**
	 * Both labels get the same text, so the same words show whichever layer is on top.
	 */
	public void setText(String value) {
		this.text = value;
		this.labelView.setText(this.text);
		this.secondaryLabelView.setText(this.text);
	}

	public void setTextColor(int value) {
		this.textColor = value;
		this.labelView.setTextColor(value);
		this.secondaryLabelView.setTextColor(value);
	}
}
