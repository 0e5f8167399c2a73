/*
 * Builds a bar with history and share buttons from an inflated layout and lets callers recolour
 * it. Every constructor runs init, which inflates the layout into this view, looks up the children
 * by id, gives both buttons one shared PressHighlightListener for touches, and gives each its own
 * click listener built with this bar. init also prepares rotateAnimator to spin the share icon but
 * does not start it. setColor sets a FilledRectDrawable as the background and picks the colour of
 * the labels, icons and dividers.
 */
package android.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;

import zennevik.talkingstopwatch.PressHighlightListener;
import zennevik.talkingstopwatch.resources.LayoutIds;
import zennevik.talkingstopwatch.resources.ViewIds;

public class BottomBar extends LinearLayout {
    View divider1;
    View divider2;
    ObjectAnimator animator = null;
    RelativeLayout mainLayout;
    ImageView menuImage;
    TextView historyText;
    public TextView shareText;
    public ImageView shareImage;
    ImageView historyImage;
    LinearLayout historyButton;
    public LinearLayout shareButton;
    public ObjectAnimator rotateAnimator = null;

    public BottomBar(Context context) {
        super(context);
        init(context);
    }

    public BottomBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public BottomBar(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context);
    }

    private void init(Context context) {
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.bottom_bar, this, true);
        // One listener instance is shared by both buttons.
        PressHighlightListener pressHighlightListener = new PressHighlightListener();
        // The lookups work only after the inflate call above, because the children become part of
        // this view through inflate with attachToRoot set to true.
        this.mainLayout = (RelativeLayout) findViewById(ViewIds.lytMain);
        this.divider1 = findViewById(ViewIds.viewDivider1);
        this.divider2 = findViewById(ViewIds.viewDivider2);
        this.menuImage = (ImageView) findViewById(ViewIds.imgMenu);
        this.historyText = (TextView) findViewById(ViewIds.txtHistory);
        this.shareText = (TextView) findViewById(ViewIds.txtShare);
        this.shareImage = (ImageView) findViewById(ViewIds.imgShare);
        this.historyImage = (ImageView) findViewById(ViewIds.imgHistory);
        this.shareButton = (LinearLayout) findViewById(ViewIds.btnShare);
        // Both LinearLayout buttons are marked clickable explicitly so they take presses like
        // ordinary buttons.
        this.shareButton.setClickable(true);
        this.historyButton = (LinearLayout) findViewById(ViewIds.btnHistory);
        this.historyButton.setClickable(true);
        this.historyButton.setOnTouchListener(pressHighlightListener);
        this.shareButton.setOnTouchListener(pressHighlightListener);
        // Animates shareImage's rotation property from 0 to 360 degrees over 2000 ms, with an
        // anticipate-overshoot curve that swings back before the turn and past its end; callers
        // start it through the public field.
        this.rotateAnimator = ObjectAnimator.ofFloat(this.shareImage, "rotation", new float[]{0.0f, 360.0f});
        this.rotateAnimator.setDuration(2000);
        this.rotateAnimator.setInterpolator(new AnticipateOvershootInterpolator());
        // Each click listener is built with this bar.
        this.historyButton.setOnClickListener(new BottomBarHistoryListener(this));
        this.shareButton.setOnClickListener(new BottomBarShareListener(this));
    }

    /**
     * backgroundColor, dimColor and lineColor all go to the background drawable; backgroundColor
     * also fills the dividers, and lineColor also tints labels and icons unless the background is
     * black.
     */
    public void setColor(int backgroundColor, int dimColor, int lineColor) {
        FilledRectDrawable filledRectDrawable = new FilledRectDrawable();
        filledRectDrawable.lineColor = lineColor;
        filledRectDrawable.backgroundColor = backgroundColor;
        filledRectDrawable.dimColor = dimColor;
        this.mainLayout.setBackground(filledRectDrawable);
        // On an opaque black background the labels and icons turn white. Otherwise they take the
        // line colour.
        if (backgroundColor == Color.BLACK) {
            this.historyText.setTextColor(Color.WHITE);
            this.shareText.setTextColor(Color.WHITE);
            this.shareImage.setColorFilter(Color.WHITE);
            this.historyImage.setColorFilter(Color.WHITE);
        } else {
            this.historyText.setTextColor(lineColor);
            this.shareText.setTextColor(lineColor);
            this.shareImage.setColorFilter(lineColor);
            this.historyImage.setColorFilter(lineColor);
        }
        // Dividers take the background colour, not the line colour.
        this.divider1.setBackgroundColor(backgroundColor);
        this.divider2.setBackgroundColor(backgroundColor);
    }
}
