/*
 * Drawable that fills its area with the translucent dimColor, then draws a half-transparent
 * lineColor line near the bottom edge.
 */
package android.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class RectWithLineDrawable
extends Drawable
{
    public RectWithLineDrawable()
    {
        super();

        paint = new Paint();
        paint.setStrokeWidth( 5 );
    }
    private Paint paint;
    public int backgroundColor = Color.BLACK;
    public int lineColor = Color.WHITE;
    public int dimColor = Color.parseColor("#33FFFFFF");
    @Override public void draw( Canvas canvas )
    {
        Rect bounds = getBounds();
        paint.setColor( dimColor );
        canvas.drawRect( 0, 0, bounds.width(), bounds.height(), paint );
        paint.setColor( lineColor );
        // setColor resets alpha from the color, so alpha is set after it; 125 of 255 makes the
        // line about half transparent.
        paint.setAlpha( 125 );
        // The line is 5 pixels above the bottom, at y = 45 for bounds 50 high.
        canvas.drawLine( 0, bounds.height() - 5, bounds.width(), bounds.height() - 5, paint );
    }
    @Override public void setAlpha( int alpha ) { }
    @Override public void setColorFilter( ColorFilter cf ) { }
    @Override public int getOpacity() { return 0; }
}
