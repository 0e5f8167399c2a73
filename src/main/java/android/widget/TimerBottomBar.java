/*
 * Bottom bar of the timer pager with an add button and a voice button. It inflates its layout,
 * looks up its children, and attaches a press-highlight touch listener and a click listener to
 * each button. setColor repaints the bar from three colours: the background, a dim colour and a
 * line colour.
 */
package android.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import zennevik.talkingstopwatch.PressHighlightListener;
import zennevik.talkingstopwatch.resources.LayoutIds;
import zennevik.talkingstopwatch.resources.ViewIds;

/**
 * Timer bottom bar, shown at bottom of timer pager. Consists of an add button and a voice button.
 * 
 */
public class TimerBottomBar extends LinearLayout {

	ObjectAnimator animator = null;

	RelativeLayout mainLayout;
	View divider1, divider2;
	TextView addText, voiceText;
	LinearLayout addButton, voiceButton;
	ImageView voiceIcon, addIcon;

	public TimerBottomBar(Context context) {
		super(context);
		initViews(context);
	}

	public TimerBottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public TimerBottomBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.timer_bottom_bar, this, true);

		// One highlight listener instance is shared by both buttons, so it must not depend on
		// which view it was first attached to.
		PressHighlightListener touchListener = new PressHighlightListener();

		mainLayout = (RelativeLayout) findViewById(ViewIds.lytMain);
		divider1 = findViewById(ViewIds.viewDivider1);
		divider2 = findViewById(ViewIds.viewDivider2);
		addText = (TextView) findViewById(ViewIds.txtAdd);
		voiceText = (TextView) findViewById(ViewIds.txtVoice);
		voiceIcon = (ImageView) findViewById(ViewIds.imgVoice);
		addIcon = (ImageView) findViewById(ViewIds.imgAdd);
		voiceButton = (LinearLayout) findViewById(ViewIds.btnVoice);
		// The buttons are plain LinearLayouts, so they are made clickable explicitly for the click
		// listeners below to receive taps.
		voiceButton.setClickable(true);
		addButton = (LinearLayout) findViewById(ViewIds.btnAdd);
		addButton.setClickable(true);

		addButton.setOnTouchListener(touchListener);
		voiceButton.setOnTouchListener(touchListener);

		addButton.setOnClickListener(new TimerBottomBarAddListener(this));
		voiceButton.setOnClickListener(new TimerBottomBarVoiceListener(this));
	}


	/**
	 * Set the color on the view background and the buttons.
	 */
	public void setColor(int backgroundColor, int dimColor, int lineColor) {

		// The bar background is drawn by a new FilledRectDrawable built from all three colours on
		// each call.
		FilledRectDrawable rectDrawable = new FilledRectDrawable();
		rectDrawable.lineColor = lineColor;
		rectDrawable.backgroundColor = backgroundColor;
		rectDrawable.dimColor = dimColor;

		mainLayout.setBackground(rectDrawable);

		// On a black background the text and icons are forced to white instead of the line colour.
		// For example, setColor(Color.BLACK, dim, Color.RED) gives white labels, while any other
		// background gives red ones.
		if (backgroundColor == Color.BLACK) {
			addText.setTextColor(Color.WHITE);
			voiceText.setTextColor(Color.WHITE);
			voiceIcon.setColorFilter(Color.WHITE);
			addIcon.setColorFilter(Color.WHITE);
		} else {
			addText.setTextColor(lineColor);
			voiceText.setTextColor(lineColor);
			voiceIcon.setColorFilter(lineColor);
			addIcon.setColorFilter(lineColor);
		}

		// The dividers take the background colour, so they blend with the bar rather than
		// contrasting with it.
		divider1.setBackgroundColor(backgroundColor);
		divider2.setBackgroundColor(backgroundColor);
	}

}
