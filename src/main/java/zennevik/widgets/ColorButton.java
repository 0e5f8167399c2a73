/*
 * Base layout for buttons made of two stacked colored views. The primary view has a translucent
 * background, and the secondary view has a gray background whose alpha animators fade it in and
 * out. Subclasses call inflateLayout from their constructors: it inflates their layout into this
 * view, wires both backgrounds and the animators, and installs a touch listener given this button.
 * resetView and startFadeOut need inflateLayout to have run first. setColor switches the
 * translucent color between dark and light according to the background color.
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

import zennevik.talkingstopwatch.resources.Drawable2;
import zennevik.talkingstopwatch.resources.ViewIds;

public class ColorButton extends RelativeLayout
{
    View primaryColorView;
    View secondaryColorView;
    ObjectAnimator fadeInAnimator = null;
    ObjectAnimator fadeOutAnimator = null;    
    int translucentColor = Color.argb(125, 255, 255, 255);
    int grayColor = Color.LTGRAY;

    public ColorButton(Context context) {
        super(context);
    }
    
    public ColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public ColorButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * For example, left 8, right 8 and both bottoms 0 round only the top corners.
     */
    public static void setCornerRadii(GradientDrawable gd, float left, float right, float bottomLeft, float bottomRight) {
    	// Each radius is repeated as its x and y value, giving the eight values
    	// GradientDrawable.setCornerRadii takes, clockwise from the top left.
    	float radii[] = {left, left, right, right, bottomRight, bottomRight, bottomLeft, bottomLeft};
		gd.setCornerRadii(radii);
    }
    
    protected final View inflateLayout(Context context, int resource) {
        GradientDrawable normalBg = 
        	(GradientDrawable) getResources().getDrawable(Drawable2.button_background).mutate();
        normalBg.setColor(this.translucentColor);
        GradientDrawable grayDrawable = 
        	(GradientDrawable) getResources().getDrawable(Drawable2.button_background).mutate();
        grayDrawable.setColor(this.grayColor);
        
    	// With attachToRoot true, this returns this layout, and findViewById then searches the
    	// children just inflated.
    	View v = LayoutInflater.from(context).inflate(resource, this, true);
    	this.primaryColorView = v.findViewById(ViewIds.viewColor1);
    	this.secondaryColorView = v.findViewById(ViewIds.viewColor2);
    	this.secondaryColorView.setBackground(grayDrawable);
    	this.primaryColorView.setBackground(normalBg);
        this.fadeInAnimator = 
        	ObjectAnimator.ofFloat(this.secondaryColorView, "alpha", new float[]{0f, 1f});
        this.fadeOutAnimator = 
        	ObjectAnimator.ofFloat(this.secondaryColorView, "alpha", new float[]{1f, 0f});
        // A 25 ms fade-in gives a near-instant highlight, and a 400 ms fade-out gives a slower
        // release.
        this.fadeInAnimator.setDuration(25);
        this.fadeOutAnimator.setDuration(400);

    	v.setClickable(true);
      	v.setOnTouchListener(new ColorButtonTouchListener(this));
    	return v;
    }

    protected void resetView() {
    	// The cast works because inflateLayout set a GradientDrawable here.
    	GradientDrawable d = (GradientDrawable) this.secondaryColorView.getBackground();
    	d.setColor(this.grayColor);    	
    	// Restores full opacity, which undoes a finished fade-out.
    	this.secondaryColorView.setAlpha(1f); 
	}

	protected void startFadeOut() {
        this.fadeOutAnimator.start();
	}
	
	public void setColor(int primary, int secondary, int background)
	{
		// Only exactly opaque black picks the dark layer. For example, 0xFF000000 gives black at
		// alpha 125, while 0xFF010101 or any other color gives white at alpha 125.
		int bgBlack = Color.parseColor("#FF000000");
		
		if(background == bgBlack)
			this.translucentColor = Color.argb(125, 0, 0, 0);
		else
			this.translucentColor = Color.argb(125, 255, 255, 255);
		
		// This is the mutated drawable from inflateLayout, so only this button changes.
		GradientDrawable normalBg = 
				(GradientDrawable) this.primaryColorView.getBackground();
		normalBg.setColor(this.translucentColor);
	}
}
