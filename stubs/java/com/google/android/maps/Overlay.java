/*
 * Stands in for the Google Maps add-on (com.google.android.maps), which no registry serves.
 * A plain stand-in that lets the app's code run: no tiles, no network.
 */
package com.google.android.maps;

import android.graphics.Canvas;

/**
 * Something drawn over the map. The base class draws nothing and handles no taps.
 */
public class Overlay {
	public void draw(final Canvas canvas, final MapView mapView, final boolean shadow) {
		/* Empty */
	}

	/**
	 * Returning true marks the tap as handled, so overlays below this one do not see it.
	 */
	public boolean onTap(final GeoPoint p, final MapView mapView) {
		return false;
	}
}
