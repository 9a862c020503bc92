/*
 * Stands in for the Google Maps add-on (com.google.android.maps), which no registry serves.
 * A plain stand-in that lets the app's code run: no tiles, no network.
 */
package com.google.android.maps;

/**
 * Moves and zooms a MapView. Changes take effect at once, without animation.
 */
public class MapController {
	private final MapView mapView;

	MapController(final MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Sets the centre of the map and redraws it.
	 */
	public void animateTo(final GeoPoint point) {
		this.mapView.center = point;
		this.mapView.invalidate();
	}

	/**
	 * Sets how many microdegrees the map shows from top to bottom and from left to right.
	 */
	public void zoomToSpan(final int latSpanE6, final int lonSpanE6) {
		this.mapView.latitudeSpanE6 = latSpanE6;
		this.mapView.longitudeSpanE6 = lonSpanE6;
		this.mapView.invalidate();
	}
}
