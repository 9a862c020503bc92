/*
 * Stands in for the Google Maps add-on (com.google.android.maps), which no registry serves.
 * A plain stand-in that lets the app's code run: no tiles, no network.
 */
package com.google.android.maps;

import android.app.Activity;

/**
 * An activity that shows a MapView.
 */
public abstract class MapActivity extends Activity {
	/**
	 * Whether the map currently shows route information.
	 */
	protected abstract boolean isRouteDisplayed();
}
