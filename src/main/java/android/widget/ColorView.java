/*
 * Draws a round colour swatch made of a filled disc, a translucent wide inner ring and a thin
 * outer ring, with a check icon on top while selected. The three colours come from the
 * four-argument constructor or keep their defaults. setSelected stores the flag and redraws.
 */
package android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import zennevik.talkingstopwatch.resources.Drawable2;

public class ColorView extends View {
    public int fillColor = Color.BLACK;
    /**
     * White at reduced alpha by default, so the wide ring lightens whatever fill lies under it.
     */
    public int innerRingColor = Color.parseColor("#33FFFFFF");
    public int ringColor = Color.WHITE;
    protected boolean selected = false;

    public ColorView(Context context, int fillColor, int innerRingColor, int ringColor) {
        super(context);
        this.fillColor = fillColor;
        this.ringColor = ringColor;
        this.innerRingColor = innerRingColor;
    }

    public ColorView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ColorView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centre is half the width and half the height, and every radius is based on half the
        // width, so the circles are built for a square view; for 200 by 200, the disc has radius
        // 100.
        int height = canvas.getHeight() / 2;
        int width = canvas.getWidth() / 2;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(this.fillColor);
        canvas.drawCircle(width, height, width, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(20.0f);
        paint.setColor(this.innerRingColor);
        // In that 200 pixel example this ring has radius 90 and a 20 pixel stroke, so it covers
        // radii 80 to 100 just inside the disc's edge.
        canvas.drawCircle(width, height, width - 10, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5.0f);
        paint.setColor(this.ringColor);
        // In that example the outer ring has radius 80 with a 5 pixel stroke, covering radii 77.5
        // to 82.5 along the inner edge of the wide ring.
        canvas.drawCircle(width, height, width - 20, paint);
        if (this.selected) {
            Drawable drawable = getContext().getResources().getDrawable(Drawable2.ic_check);
            // SRC_ATOP colours the icon's opaque pixels with the ring colour and leaves the
            // transparent ones clear.
            drawable.setColorFilter(this.ringColor, PorterDuff.Mode.SRC_ATOP);
            // The icon covers the middle half of the view; for 200 by 200 the bounds are left 50,
            // top 50, right 150, bottom 150.
            drawable.setBounds(width / 2, height / 2, (width / 2) + width, height + (height / 2));
            drawable.draw(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    public void setSelected(boolean selected) {
        // Stores the flag in this class's own field and does not call super.setSelected.
        this.selected = selected;
        invalidate();
    }
}
