/*
 * Stands in for the Google Maps add-on (com.google.android.maps), which no registry serves.
 * A plain stand-in that lets the app's code run: no tiles, no network.
 */
package com.google.android.maps;

/**
 * A position in microdegrees (degrees times 1E6).
 */
public class GeoPoint {
	private final int latitudeE6;
	private final int longitudeE6;

	public GeoPoint(final int latitudeE6, final int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return this.latitudeE6;
	}

	public int getLongitudeE6() {
		return this.longitudeE6;
	}

	@Override
	public boolean equals(final Object o) {
		if (!(o instanceof GeoPoint))
			return false;
		final GeoPoint other = (GeoPoint) o;
		return other.latitudeE6 == this.latitudeE6 && other.longitudeE6 == this.longitudeE6;
	}

	@Override
	public int hashCode() {
		return 31 * this.latitudeE6 + this.longitudeE6;
	}
}
