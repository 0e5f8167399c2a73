/*
 * Draws a bar as a filled rounded rectangle whose width is the share progress/maximum of the inner
 * width. The fill sits inside a rounded outline with three slanted tick lines near the quarter
 * marks. Callers set the public fields and then trigger a redraw, and onDraw reads the fields on
 * every pass. While the static colorCoded flag is on, a short fill is drawn in the alert or
 * warning color.
 */
package zennevik.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class MyProgressBar extends View {
    public boolean indeterminate;
    /**
     * With the defaults of 1 and 1, the bar draws full until real values are set.
     */
    public long progress = 1, maximum = 1;

    public int normalColor = Color.CYAN, warningColor = Color.YELLOW, alertColor = Color.RED;

    /**
     * Because this field is static, it switches color coding for every bar at once.
     */
    public static boolean colorCoded = false;

    public MyProgressBar(Context context) {
        super(context);
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = this.getWidth(), h = this.getHeight();
        long x2;

        Paint paint = new Paint();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(normalColor);
        paint.setTextSize(15);

        if (indeterminate) {
            x2 = w - 1 - 8; // The indeterminate ProgressBar always displays 100%.
        } else {
            // A zero maximum is replaced with 1 in the field itself, so the division below never
            // divides by zero.
            if (maximum == 0) {
                maximum = 1;
            }

            // The fill runs from the left inset across the same share of the inner width.
            // Multiplying before dividing keeps integer precision. For example, w=417,
            // progress=30, maximum=120 gives x2=8+100=108.
            x2 = 8 + (w - 1 - 16) * progress / maximum;
        }

        // wt is a quarter of the width up to the right inset. For w=417 it is (417-9)/4=102, which
        // puts the ticks near x=102, 204 and 306.
        int wt = (w - 1 - 8) / 4;

        // The fill's right edge is compared with each tick plus 2. With wt=102, x2 below 104 gives
        // alert and x2 below 206 gives warning. An indeterminate bar sits at full width, so it
        // falls through to alert.
        if (colorCoded) {
            if (x2 < wt + 2) {
                paint.setColor(alertColor);
            } else if (x2 < 2 * wt + 2) {
                paint.setColor(warningColor);
            } else if (indeterminate) {
                paint.setColor(alertColor);
            } else {
                paint.setColor(normalColor);
            }
        } else {
            paint.setColor(normalColor);
        }
        // The fill and the outline share the 8-pixel left inset and the 5-pixel corner radius. The
        // outline is drawn second, so it lies on top of the fill.
        canvas.drawRoundRect(new RectF(8, 1, x2, h - 1), 5, 5, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(normalColor);
        canvas.drawRoundRect(new RectF(8, 1, w - 1 - 8, h - 1), 5, 5, paint);

        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(0);
        // Each tick slants 4 pixels across its height, from wt-2 at the top to wt+2 at the bottom.
        canvas.drawLine(wt - 2, 2, wt + 2, h - 2, paint);
        canvas.drawLine(wt * 2 - 2, 2, wt * 2 + 2, h - 2, paint);
        canvas.drawLine(wt * 3 - 2, 2, wt * 3 + 2, h - 2, paint);
    }
}
