/*
 * Draws one string centred across the view, sizing the font so the two-character sample "00" just
 * fits inside the canvas. onDraw recomputes textSize, xCenter and yPosition only when the canvas
 * size differs from the cached viewWidth and viewHeight, then draws with a freshly built Paint on
 * every call. setTypeface resets the cached size so the next draw refits. setColor and setText
 * only redraw at the cached size. setxAdjustment and setGravity set no redraw and are read only
 * when a refit runs.
 */
package android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class AutoFitTextView extends View {
    int color = Color.BLACK;
    public String text = "34";
    Typeface typeface = null;
    int typefaceStyle = 0;
    int textSize = 16;
    /**
     * Subtracted from the horizontal centre at each refit, so positive values shift the text left
     * by that many pixels.
     */
    float xAdjustment = 10.0f;
    float xCenter;
    int gravity = VerticalGravity.CENTER;
    /**
     * A negative size never equals a real canvas size, so the first onDraw always runs the fitting
     * pass; setTypeface writes the same value to force another one.
     */
    float viewHeight = -5.0f;
    float viewWidth = -5.0f;
    float yPosition = 0.0f;

    public AutoFitTextView(Context context) {
        super(context);
    }

    public AutoFitTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AutoFitTextView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Text size and position are recomputed only when the canvas size changes
        if (canvas.getWidth() != this.viewWidth || canvas.getHeight() != this.viewHeight) {
            this.viewWidth = canvas.getWidth();
            this.viewHeight = canvas.getHeight();
            // Each refit restarts the search from 16 rather than from the previously fitted size.
            this.textSize = 16;
            Rect rect = new Rect();
            Paint paint = new Paint();
            paint.setColor(this.color);
            if (this.typeface != null) {
                paint.setTypeface(this.typeface);
            }
            if (this.typefaceStyle == Typeface.BOLD) {
                paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
            }
            float width;
            float height;
            // Grow the size until "00" no longer fits, then shrink it until it does
            while (true) {
                paint.setTextSize(this.textSize);
                paint.getTextBounds("00", 0, "00".length(), rect);
                width = rect.width();
                height = rect.height();
                // Once "00" reaches either dimension, step down one size at a time until it is
                // strictly inside both, then drop 4 more as a margin; for example, if 40 is the
                // first size to touch the width and 39 fits, the final size is 35.
                if (width >= this.viewWidth || height >= this.viewHeight) {
                    while (width >= this.viewWidth || height >= this.viewHeight) {
                        this.textSize--;
                        paint.setTextSize(this.textSize);
                        paint.getTextBounds("00", 0, "00".length(), rect);
                        width = rect.width();
                        height = rect.height();
                    }
                    this.textSize -= 4;
                    paint.setTextSize(this.textSize);
                    paint.getTextBounds("00", 0, "00".length(), rect);
                    // Height is measured again at the final size because the vertical positions
                    // below use it; width is not needed after this.
                    height = rect.height();
                    this.xCenter = this.viewWidth / 2.0f;
                    this.xCenter -= this.xAdjustment;
                    // yPosition is the text baseline; an unrecognised gravity value leaves the
                    // previous yPosition in place.
                    if (this.gravity == VerticalGravity.CENTER) {
                        // For a 100 pixel high view and text 30 pixels high, the baseline is 50 +
                        // 15 = 65, putting the glyphs' vertical middle at 50; the int cast drops
                        // any fraction.
                        this.yPosition = (int) ((this.viewHeight / 2.0f) + (height / 2.0f));
                    } else if (this.gravity == VerticalGravity.BOTTOM) {
                        this.yPosition = this.viewHeight;
                    } else if (this.gravity == VerticalGravity.TOP) {
                        this.yPosition = height;
                    } else if (this.gravity == VerticalGravity.ABOVE_CENTER) {
                        this.yPosition = this.viewHeight / 2.0f;
                    } else if (this.gravity == VerticalGravity.BELOW_CENTER) {
                        this.yPosition = (this.viewHeight / 2.0f) + height;
                    }
                    break;
                } else {
                    this.textSize++;
                }
            }
        }
        // The drawing Paint repeats the fitting Paint's colour, typeface and bold flag so the
        // drawn glyphs match the measured ones; CENTER alignment makes xCenter the middle of the
        // drawn text.
        Paint textPaint = new Paint();
        textPaint.setColor(this.color);
        if (this.typeface != null) {
            textPaint.setTypeface(this.typeface);
        }
        if (this.typefaceStyle == Typeface.BOLD) {
            textPaint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        }
        textPaint.setTextSize(this.textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // A null text draws nothing, but the size and position are still fitted.
        if (this.text != null) {
            canvas.drawText(this.text, this.xCenter, this.yPosition, textPaint);
        }
    }

    public void setColor(int color) {
        this.color = color;
        // Colour does not change glyph bounds, so invalidating is enough and no refit is forced.
        invalidate();
    }

    public void setxAdjustment(float xAdjustment) {
        this.xAdjustment = xAdjustment;
    }

    public void setText(String string) {
        // The font size is fitted to "00", not to this string, so a new text is drawn at the
        // cached size without a refit.
        this.text = string;
        invalidate();
    }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        this.typefaceStyle = style;
        // A typeface or bold change alters glyph bounds, so the cached size is cleared to make the
        // next onDraw refit.
        this.viewHeight = -5.0f;
        this.viewWidth = -5.0f;
        invalidate();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }
}
