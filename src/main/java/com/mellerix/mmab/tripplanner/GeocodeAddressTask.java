/*
 * Background task that turns the first string it is given into at most five candidate addresses
 * with the platform Geocoder. Subclasses handle the list in onPostExecute.
 */
package com.mellerix.mmab.tripplanner;

import android.location.Geocoder;
import android.os.AsyncTask;
import android.util.Log;

import com.mellerix.mmab.App;

import java.io.IOException;
import java.util.List;

class GeocodeAddressTask extends AsyncTask {

	// Nothing to do here.
	GeocodeAddressTask() {};

	private List geocodeAddress(final String... address) {
		final Geocoder geocoder = new Geocoder(App.getAppContext());
		List addresses = null;
		try {
			addresses = geocoder.getFromLocationName(address[0], 5);
			if (addresses != null && !addresses.isEmpty()) {
				return addresses;
			}
			Log.w(this.getClass().getSimpleName(), "Geocoder wasn't able to normalize address");
		} catch (IOException e) {
			Log.w(this.getClass().getSimpleName(), "Geocoder failed", e);
		}
		// Both an empty result and an IOException come back as null, which AddressLookupTask
		// treats as address not found.
		return null;
	}

	@Override
	protected Object doInBackground(final Object[] address) {
		return geocodeAddress((String[])address);
	}
}
