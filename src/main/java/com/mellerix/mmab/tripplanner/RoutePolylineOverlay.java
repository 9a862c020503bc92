/*
 * Map overlay that draws a list of geographic points as one connected stroked path and reports
 * their bounding box in microdegrees. The line colour can change between draws. The routing
 * activity switches it between gray and blue to mark the current leg, then invalidates the map so
 * the new colour shows.
 */
package com.mellerix.mmab.tripplanner;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

import java.util.List;

final class RoutePolylineOverlay extends Overlay {
	private final List<GeoPoint>	points;
	
	private int lineColor = Color.GRAY;
	
	public RoutePolylineOverlay(final List<GeoPoint> points) {
		this.points = points;
	}
	
	public final Rect getBoundingBox() {
		// Rect holds geo coordinates here: left and right are the minimum and maximum longitude,
		// top is the maximum latitude and bottom the minimum, so top ends up greater than bottom.
		// The start values are the opposite extremes, so the first point sets all four sides. With
		// no points the sentinels are returned unchanged.
		final Rect bbox = new Rect(Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
		for (final GeoPoint point : this.points) {
			if (point.getLongitudeE6() > bbox.right)
				bbox.right = point.getLongitudeE6();
			if (point.getLongitudeE6() < bbox.left)
				bbox.left = point.getLongitudeE6();
			if (point.getLatitudeE6() > bbox.top)
				bbox.top = point.getLatitudeE6();
			if (point.getLatitudeE6() < bbox.bottom)
				bbox.bottom = point.getLatitudeE6();
		}
		
		return bbox;
	}
	
	public final void setLineColor(final int lineColor) {
		this.lineColor = lineColor;
	}

	@Override
    public final void draw(final Canvas canvas, final MapView mapView, final boolean shadow) {
        super.draw(canvas, mapView, shadow);
        
        Log.i(getClass().toString(), "drawing polyline " + this.lineColor);
        
        // An empty list draws nothing, and a single point yields a path with only a moveTo.
        if (!this.points.isEmpty()) {
            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setDither(true);
            paint.setColor(this.lineColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // The width is in canvas units, so it stays the same at every zoom level.
            paint.setStrokeWidth(8);

            final Projection projection = mapView.getProjection();
            
            final GeoPoint firstGeoPoint = points.get(0);
            final Point firstPoint = new Point();
            // Points are projected to screen pixels on every draw, so the path follows pans and
            // zooms.
            projection.toPixels(firstGeoPoint, firstPoint);
            
            final Path path = new Path();
            path.moveTo(firstPoint.x, firstPoint.y);
            
            for (int i=1; i < this.points.size(); i++) {
                final Point pixel = new Point();
                projection.toPixels(this.points.get(i), pixel);
                path.lineTo(pixel.x, pixel.y);
            }
            
            canvas.drawPath(path, paint);
        }
    }
}
