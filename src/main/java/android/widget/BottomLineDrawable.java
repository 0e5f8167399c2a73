/*
 * Drawable that paints only a horizontal line in lineColor along its bottom edge, and paints
 * nothing when the constructor flag is false; backgroundColor and dimColor are held but not drawn
 * by this class.
 */
package android.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class BottomLineDrawable
extends Drawable
{
    public BottomLineDrawable( boolean showBottomLine) {
        this.showBottomLine = showBottomLine;
        paint = new Paint();
        paint.setStrokeWidth( 5 );
    }
    private Paint paint;
    private boolean showBottomLine = true;
    public int backgroundColor = Color.BLACK;
    public int lineColor = Color.WHITE;
    public int dimColor = Color.parseColor("#33FFFFFF");
    @Override public void draw( Canvas canvas )
    {
        Rect bounds = getBounds();
        paint.setColor( lineColor );
        // setColor also takes the alpha from the color, so full opacity is forced afterwards
        // whatever alpha lineColor carries.
        paint.setAlpha( 255 );
        if (showBottomLine) {
            // The line sits 5 pixels above the bottom, matching the 5-pixel stroke width; for
            // bounds 100 high it is drawn at y = 95.
            canvas.drawLine(0, bounds.height() - 5, bounds.width(), bounds.height() - 5, paint);
        }
    }
    @Override public void setAlpha( int alpha ) { }
    @Override public void setColorFilter( ColorFilter cf ) { }
    @Override public int getOpacity() { return 0; }
}
