/*
 * Drawable that fills its whole area with the translucent dimColor; lineColor, backgroundColor and
 * the 5-pixel stroke width are set but not used by draw.
 */
package android.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class FilledRectDrawable
extends Drawable
{
    public FilledRectDrawable()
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
        // Only the width and height of the bounds are used, so the fill always starts at 0,0 of
        // the canvas.
        canvas.drawRect( 0, 0, bounds.width(), bounds.height(), paint );
    }
    @Override public void setAlpha( int alpha ) { }
    @Override public void setColorFilter( ColorFilter cf ) { }
    @Override public int getOpacity() { return 0; }
}
