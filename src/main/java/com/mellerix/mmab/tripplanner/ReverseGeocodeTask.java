/*
 * Background task that asks the platform Geocoder for one address at the first Location it is
 * given. It returns that Address, or null when nothing is found or an IOException is thrown. It
 * defines no onPostExecute, so only a subclass that overrides it uses the result.
 */
package com.mellerix.mmab.tripplanner;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import com.mellerix.mmab.App;

import java.io.IOException;
import java.util.List;

class ReverseGeocodeTask extends AsyncTask {

	// Nothing to do here.
	ReverseGeocodeTask() {};

	private Address reverseGeocode(final Location... location) {
		final Geocoder geocoder = new Geocoder(App.getAppContext());
		try {
			final List addresses = geocoder.getFromLocation(location[0].getLatitude(),
					location[0].getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				return (Address)addresses.get(0);
			}
			Log.w(this.getClass().getSimpleName(), "Geocoder didn't return address");
		} catch (IOException e) {
			Log.w(this.getClass().getSimpleName(), "Geocoder failed", e);
		}
		return null;
	}

	@Override
	protected Object doInBackground(final Object[] location) {
		return reverseGeocode((Location[])location);
	}
}
