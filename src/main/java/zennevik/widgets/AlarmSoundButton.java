/*
 * ColorButton subclass that shows a fixed label and the name of the chosen alarm sound. The name
 * can arrive through setAlarm before or after the views exist. It is kept in soundName and written
 * to the name view whenever that view is bound. setColor recolors both texts and then lets
 * ColorButton update the translucent background.
 */
package zennevik.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import zennevik.talkingstopwatch.resources.LayoutIds;
import zennevik.talkingstopwatch.resources.ViewIds;

public class AlarmSoundButton extends ColorButton
{
    TextView labelView;
    TextView soundNameView;
    /** Stored in case the value needs to be set before the text view is ready in the constructor */
    String soundName = null;
    /**
     * This white color, at alpha 125, matches ColorButton's default translucent color.
     */
    int translucentColor2 = Color.argb(125, 255, 255, 255);
    int grayColor2 = Color.LTGRAY;
    int textColor = Color.WHITE;

    public AlarmSoundButton(Context context)
    {
        super(context);
        initView(context);
    }
    
    public AlarmSoundButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }
    
    public AlarmSoundButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView(context);
    }
    
    private void initView(Context context)
    {
    	// inflateLayout also sets up the two background layers, the fade animators and touch
    	// handling, so after this call the label views can be looked up.
    	View v = super.inflateLayout(context, LayoutIds.alarm_sound_button);
    	this.labelView = (TextView) v.findViewById(ViewIds.txtLabel);
    	this.soundNameView = (TextView) v.findViewById(ViewIds.txtSoundName);

    	if(this.soundName != null)
    		this.soundNameView.setText(this.soundName);
    }
    
    public void setAlarm(String value) {
    	this.soundName = value;
    	
    	// The view stays null until initView has run.
    	if(this.soundNameView != null)
    		this.soundNameView.setText(this.soundName);
    }

    @Override
    public void setColor(int primary, int secondary, int background)
	{
		this.textColor = primary;
		this.labelView.setTextColor(this.textColor);
		this.soundNameView.setTextColor(this.textColor);
		// The base setColor runs last. It picks the background from the background color only.
		super.setColor(primary, secondary, background);
	}
}
