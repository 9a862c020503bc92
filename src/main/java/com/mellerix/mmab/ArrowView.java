/*
 * Draws a filled arrowhead spanning the view's bounds and turns it about the centre by the stored
 * bearing; setBearing stores the angle and calls invalidate, so the next onDraw shows it.
 */
package com.mellerix.mmab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * An arrow turned to a bearing, in degrees east of north.
 */
public class ArrowView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float bearing;

    public ArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint.setColor(0xFFBEBEBE);
    }

    public float getBearing() {
        return this.bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        this.path.reset();
        // The path is rebuilt from the current size on every draw: tip at top centre, rear corners
        // at the bottom, and a notch at three quarters of the height.
        this.path.moveTo(w / 2, 0);
        this.path.lineTo(w, h);
        this.path.lineTo(w / 2, h * 3 / 4);
        this.path.lineTo(0, h);
        this.path.close();
        canvas.save();
        // Positive degrees turn clockwise on screen, so 0 points up and 90 points right; save and
        // restore keep the rotation out of later drawing.
        canvas.rotate(this.bearing, w / 2, h / 2);
        canvas.drawPath(this.path, this.paint);
        canvas.restore();
    }
}
