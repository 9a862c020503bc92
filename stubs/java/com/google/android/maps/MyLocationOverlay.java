/*
 * Stands in for the Google Maps add-on (com.google.android.maps), which no registry serves.
 * A plain stand-in that lets the app's code run: no tiles, no network.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * Listens for the device's location and draws a dot at the last fix.
 */
public class MyLocationOverlay extends Overlay implements LocationListener {
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };

	private final LocationManager locationManager;
	private final MapView mapView;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Location lastFix;

	public MyLocationOverlay(final Context context, final MapView mapView) {
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.mapView = mapView;
		this.paint.setColor(Color.BLUE);
	}

	/**
	 * Registers for updates from each enabled provider, delivered on the main looper. Returns
	 * false when no provider is enabled.
	 */
	public boolean enableMyLocation() {
		boolean registered = false;
		for (final String provider : PROVIDERS) {
			if (this.locationManager.isProviderEnabled(provider)) {
				this.locationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
				registered = true;
			}
		}
		return registered;
	}

	public void disableMyLocation() {
		this.locationManager.removeUpdates(this);
	}

	@Override
	public synchronized void onLocationChanged(final Location location) {
		this.lastFix = location;
		this.mapView.invalidate();
	}

	@Override
	public void draw(final Canvas canvas, final MapView mapView, final boolean shadow) {
		final Location fix = this.lastFix;
		if (fix != null) {
			final GeoPoint point = new GeoPoint((int) (fix.getLatitude() * 1E6), (int) (fix.getLongitude() * 1E6));
			final Point pixel = mapView.getProjection().toPixels(point, new Point());
			canvas.drawCircle(pixel.x, pixel.y, 6, this.paint);
		}
	}
}
