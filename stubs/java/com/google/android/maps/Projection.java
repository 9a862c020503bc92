/*
 * Stands in for the Google Maps add-on (com.google.android.maps), which no registry serves.
 * A plain stand-in that lets the app's code run: no tiles, no network.
 */
package com.google.android.maps;

import android.graphics.Point;

/**
 * Converts between positions and pixels of a MapView: a linear mapping, north up, with the map's
 * centre in the middle of the view and its span filling the view.
 */
public class Projection {
	private final MapView mapView;

	Projection(final MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Writes the pixel of in into out and returns out.
	 */
	public Point toPixels(final GeoPoint in, final Point out) {
		final GeoPoint center = this.mapView.center;
		final long dLon = (long) in.getLongitudeE6() - center.getLongitudeE6();
		final long dLat = (long) in.getLatitudeE6() - center.getLatitudeE6();
		// Latitude grows northward while y grows downward, hence the minus.
		out.x = (int) (this.mapView.getWidth() / 2 + dLon * this.mapView.getWidth() / this.mapView.longitudeSpanE6);
		out.y = (int) (this.mapView.getHeight() / 2 - dLat * this.mapView.getHeight() / this.mapView.latitudeSpanE6);
		return out;
	}

	public GeoPoint fromPixels(final int x, final int y) {
		final GeoPoint center = this.mapView.center;
		final long dx = x - this.mapView.getWidth() / 2;
		final long dy = y - this.mapView.getHeight() / 2;
		final int lon = (int) (center.getLongitudeE6() + dx * this.mapView.longitudeSpanE6 / this.mapView.getWidth());
		final int lat = (int) (center.getLatitudeE6() - dy * this.mapView.latitudeSpanE6 / this.mapView.getHeight());
		return new GeoPoint(lat, lon);
	}
}
