package android.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;

import zennevik.talkingstopwatch.PressHighlightListener;
import zennevik.talkingstopwatch.resources.LayoutIds;
import zennevik.talkingstopwatch.resources.ViewIds;

/**
 * Bottom strip holding the history and share buttons, inflated into itself. Every constructor runs
 * init, so the child fields are set before any setter is called.
 */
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

    public BottomBar(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context);
    }

    private void init(Context context) {
        ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(LayoutIds.bottom_bar, this, true);
        // Both buttons share this one touch listener instance.
        PressHighlightListener pressHighlightListener = new PressHighlightListener();
        this.mainLayout = (RelativeLayout) findViewById(ViewIds.lytMain);
        this.divider1 = findViewById(ViewIds.viewDivider1);
        this.divider2 = findViewById(ViewIds.viewDivider2);
        this.menuImage = (ImageView) findViewById(ViewIds.imgMenu);
        this.historyText = (TextView) findViewById(ViewIds.txtHistory);
        this.shareText = (TextView) findViewById(ViewIds.txtShare);
        this.shareImage = (ImageView) findViewById(ViewIds.imgShare);
        this.historyImage = (ImageView) findViewById(ViewIds.imgHistory);
        this.shareButton = (LinearLayout) findViewById(ViewIds.btnShare);
        this.shareButton.setClickable(true);
        this.historyButton = (LinearLayout) findViewById(ViewIds.btnHistory);
        this.historyButton.setClickable(true);
        this.historyButton.setOnTouchListener(pressHighlightListener);
        this.shareButton.setOnTouchListener(pressHighlightListener);
        // Built but not started here. Each start turns the share icon one full turn over two
        // seconds.
        this.rotateAnimator = ObjectAnimator.ofFloat(this.shareImage, "rotation", new float[]{0.0f, 360.0f});
        this.rotateAnimator.setDuration(2000);
        this.rotateAnimator.setInterpolator(new AnticipateOvershootInterpolator());
        this.historyButton.setOnClickListener(new BottomBarHistoryListener(this));
        this.shareButton.setOnClickListener(new BottomBarShareListener(this));
    }

    /**
     * The arguments are the background, dim and line colours, stored on the drawable in that
     * order.
     */
    public void setColor(int i, int i2, int i3) {
        FilledRectDrawable filledRectDrawable = new FilledRectDrawable();
        filledRectDrawable.lineColor = i3;
        filledRectDrawable.backgroundColor = i;
        filledRectDrawable.dimColor = i2;
        this.mainLayout.setBackground(filledRectDrawable);
        // On an opaque black background the labels and icons turn white. Otherwise they take the
        // line colour i3.
        if (i == -16777216) {
            this.historyText.setTextColor(-1);
            this.shareText.setTextColor(-1);
            this.shareImage.setColorFilter(-1);
            this.historyImage.setColorFilter(-1);
        } else {
            this.historyText.setTextColor(i3);
            this.shareText.setTextColor(i3);
            this.shareImage.setColorFilter(i3);
            this.historyImage.setColorFilter(i3);
        }
        // The dividers take the background colour, not the line colour.
        this.divider1.setBackgroundColor(i);
        this.divider2.setBackgroundColor(i);
    }
}
