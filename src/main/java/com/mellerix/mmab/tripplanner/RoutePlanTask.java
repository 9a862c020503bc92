package com.mellerix.mmab.tripplanner;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.mellerix.mmab.App;
import com.mellerix.mmab.Http;
import com.mellerix.mmab.R;
import com.mellerix.mmab.model.otp.Plan;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

class RoutePlanTask extends AsyncTask {

	// Nothing to do here.
	RoutePlanTask() {};

	/**
	 * The plan request for the trip planner set in the otp_url string, e.g.
	 * "...plan?fromPlace=45.5,-73.5&toPlace=...&date=2024-05-01&time=14:30&arriveBy=false&mode=TRANSIT,WALK".
	 * Date and time are in the default time zone.
	 */
	private static String planUrl(final TripRequest request) {
		final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
		// Locale.US keeps the decimal point, whatever the device's language.
		return String.format(Locale.US,
				"%splan?fromPlace=%f,%f&toPlace=%f,%f&date=%s&time=%s&arriveBy=%b&mode=TRANSIT,WALK",
				App.getAppContext().getString(R.string.otp_url),
				request.origin.getLatitude(), request.origin.getLongitude(),
				request.destination.getLatitude(), request.destination.getLongitude(),
				dateFormat.format(request.time), timeFormat.format(request.time),
				request.arriveBy);
	}

	/**
	 * Only the first request is planned. A network error, an answer other than 200 and an
	 * unreadable answer all return null, which the caller treats as "no plan".
	 */
	private Plan planTrip(final TripRequest... request) {
		try {
			return new Gson().fromJson(Http.get(planUrl(request[0])), Plan.class);
		} catch (IOException e) {
			Log.w(this.getClass().getSimpleName(), "Trip planner failed", e);
		} catch (JsonParseException e) {
			Log.w(this.getClass().getSimpleName(), "Trip plan could not be read", e);
		}
		return null;
	}

	@Override
	protected Object doInBackground(final Object[] request) {
		// The cast holds because callers execute with a TripRequest[].
		return planTrip((TripRequest[])request);
	}
}
