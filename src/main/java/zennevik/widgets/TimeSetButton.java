/*
 * A ColorButton with two text views: a caption and a time set through setTime. The base class
 * inflates the countdown_time_button layout. This subclass turns the caption black on reset and
 * back to textColor when fading out. setColor lets the base apply its colors first, then gives
 * both text views the label color.
 */
package zennevik.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import zennevik.talkingstopwatch.R;

public class TimeSetButton extends ColorButton {
    TextView labelView, timeView;

    int textColor = Color.WHITE;

    public TimeSetButton(Context context) {
        super(context);
        initViews(context);
    }

    public TimeSetButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TimeSetButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }
    
    private void initViews(Context context) {
        View root = super.inflateLayout(context, R.layout.countdown_time_button);

        labelView = (TextView) root.findViewById(R.id.txtLabel);
        timeView = (TextView) root.findViewById(R.id.txtTime);
    }
    
    @Override
    protected final void resetView() {
        super.resetView();
        labelView.setTextColor(Color.BLACK);
    }
    
    @Override
    protected final void startFadeOut() {
        super.startFadeOut();
        labelView.setTextColor(textColor);
    }

    @Override
    public void setColor(int labelColor, int gradientColor, int backgroundColor) {
    	super.setColor(labelColor, gradientColor, backgroundColor);    	

    	// textColor is stored, so later fade-outs restore this new caption color.
    	textColor = labelColor;
    	labelView.setTextColor(textColor);
    	timeView.setTextColor(textColor);
    }

	/**
	 * Only the time view changes, and the caption keeps its text.
	 */
	public void setTime(String time) {
		timeView.setText(time);
		timeView.invalidate();
	}
}
