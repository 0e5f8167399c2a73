/*
 * A LinearLayout that inflates the mute_button layout and gives its inner lytMain a rounded,
 * half-transparent fill. It tints its label and icon with the shared
 * Ultrachron.timerBackgroundColor, and hands touches to MuteButtonTouchListener along with that
 * fill drawable. setColor re-reads the shared Ultrachron colors and switches the fill between
 * translucent black and translucent white.
 */
package zennevik.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennevik.talkingstopwatch.R;
import zennevik.talkingstopwatch.Ultrachron;

public class MuteButton extends LinearLayout {
    View root = null;
    ImageView icon = null;
    TextView label;

    ObjectAnimator pressAnimator = null, releaseAnimator = null;
    String text = null;
    /**
     * An alpha of 125 out of 255 makes the default fill about half-transparent white.
     */
    int backgroundColor = Color.argb(125, 255, 255, 255), opaqueColor = Color.argb(255, 255, 255, 255), textColor = Color.WHITE;

    int flags = 0;

    public MuteButton(Context context) {
        super(context);
        initViews(context);
    }

    public MuteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MuteButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * All three constructors call this. It must run before setColor, setText or setTextColor,
     * because those use the views it looks up.
     */
    private void initViews(Context context) {
        // mutate() gives this button its own drawable state, so setting its color here does not
        // recolor other views loaded from the same resource.
        GradientDrawable normalDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.button_background).mutate();
        normalDrawable.setColor(backgroundColor);

        LayoutInflater inflater = LayoutInflater.from(context);
        root = inflater.inflate(R.layout.mute_button, this, true);

        LinearLayout lytMain = (LinearLayout) root.findViewById(R.id.lytMain);
        lytMain.setBackground(normalDrawable);

        label = (TextView) root.findViewById(R.id.txtLabel);
        label.setTextColor(Ultrachron.timerBackgroundColor);
        icon = (ImageView) root.findViewById(R.id.imgIcon);
        icon.setColorFilter(Ultrachron.timerBackgroundColor);

        root.setClickable(true);
        root.setBackgroundColor(Ultrachron.timerBackgroundColor);
        // The touch listener is given the same drawable that lytMain displays.
        root.setOnTouchListener(new MuteButtonTouchListener(this, normalDrawable));
    }

    /**
     * GradientDrawable.setCornerRadii takes an x and a y radius per corner, eight values in all,
     * so each argument is written twice, clockwise from the upper left.
     */
    public static void setCornerRadii(GradientDrawable drawable, float lowerLeft, float upperLeft, float upperRight, float lowerRight) {
        drawable.setCornerRadii(new float[] {upperLeft, upperLeft, upperRight, upperRight, lowerRight, lowerRight, lowerLeft, lowerLeft});
    }

    /**
     * Call this after the Ultrachron colors change. The label and icon take the timer background
     * color. The fill becomes translucent black only when the foreground is exactly opaque black
     * (0xFF000000); any other foreground gives translucent white.
     */
    public void setColor() {
        root.setBackgroundColor(Ultrachron.timerBackgroundColor);
        label.setTextColor(Ultrachron.timerBackgroundColor);
        icon.setColorFilter(Ultrachron.timerBackgroundColor);

        if (Ultrachron.timerForegroundColor == Color.parseColor("#FF000000")) {
            backgroundColor = Color.argb(125, 0, 0, 0);
        } else {
            backgroundColor = Color.argb(125, 255, 255, 255);
        }

        LinearLayout lytMain = (LinearLayout) root.findViewById(R.id.lytMain);

        // The cast relies on lytMain still holding the GradientDrawable set in initViews, which is
        // recolored in place.
        GradientDrawable normalDrawable = (GradientDrawable) lytMain.getBackground();
        normalDrawable.setColor(backgroundColor);
    }

    public void setText(String label) {
        text = label;
        this.label.setText(text);
    }

    /**
     * A later setColor call overwrites this label color with Ultrachron.timerBackgroundColor.
     */
    public void setTextColor(int color) {
        textColor = color;
        label.setTextColor(textColor);
    }
}
