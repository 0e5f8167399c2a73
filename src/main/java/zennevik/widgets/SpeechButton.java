/*
 * A ColorButton with an icon tinted to match its label. The base class inflates the speech_button
 * layout, and this subclass finds the icon in it. It extends the base's reset and fade steps: the
 * icon turns black on reset and returns to iconColor when fading out.
 */
package zennevik.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import zennevik.talkingstopwatch.R;

public class SpeechButton extends ColorButton {
    ImageView icon = null;

    int iconColor = Color.WHITE;

    public SpeechButton(Context context) {
        super(context);
        initViews(context);
    }

    public SpeechButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SpeechButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }
    
    private void initViews(Context context) {
        View root = super.inflateLayout(context, R.layout.speech_button);
        icon = (ImageView) root.findViewById(R.id.imgIcon);
    }
    
    @Override
    protected final void resetView() {
        super.resetView();
        icon.setColorFilter(Color.BLACK);
    }
    
    @Override
    protected final void startFadeOut() {
        super.startFadeOut();
        icon.setColorFilter(iconColor);
    }

    @Override
    public void setColor(int labelColor, int gradientColor, int backgroundColor) {
    	// iconColor is stored before the base call, so later fade-outs restore the new color.
    	iconColor = labelColor;
    	icon.setColorFilter(iconColor);
        super.setColor(labelColor, gradientColor, backgroundColor);  
    }
}
