/*
 * Stands in for the Google Maps add-on (com.google.android.maps), which no registry serves.
 * A plain stand-in that lets the app's code run: no tiles, no network.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A map without tiles: a plain background with the overlays drawn over it. Children of the view
 * draw on top of the overlays.
 */
public class MapView extends FrameLayout {
	private static final int BACKGROUND_COLOR = Color.rgb(0xEE, 0xEB, 0xE3);

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);

	GeoPoint center = new GeoPoint(0, 0);

	/**
	 * Microdegrees shown from top to bottom and from left to right; the defaults are about the
	 * size of a city.
	 */
	int latitudeSpanE6 = 200000;
	int longitudeSpanE6 = 300000;

	public MapView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	/**
	 * Overlays are drawn in list order, so later ones draw on top and see taps first.
	 */
	public List<Overlay> getOverlays() {
		return this.overlays;
	}

	public MapController getController() {
		return this.controller;
	}

	public Projection getProjection() {
		return this.projection;
	}

	public GeoPoint getMapCenter() {
		return this.center;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		canvas.drawColor(BACKGROUND_COLOR);
		for (final Overlay overlay : this.overlays)
			overlay.draw(canvas, this, false);
	}

	/**
	 * A short touch is a tap: it goes to the overlays, last added first, until one handles it.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP
				&& event.getEventTime() - event.getDownTime() < ViewConfiguration.getLongPressTimeout()) {
			final GeoPoint point = this.projection.fromPixels((int) event.getX(), (int) event.getY());
			for (int i = this.overlays.size() - 1; i >= 0; i--) {
				if (this.overlays.get(i).onTap(point, this))
					break;
			}
		}
		// Taking the whole gesture is what lets the ACTION_UP arrive here.
		return true;
	}
}
