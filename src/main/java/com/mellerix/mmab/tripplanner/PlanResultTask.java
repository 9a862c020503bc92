/*
 * Finishes a route plan request. It hides the progress dialog and shows an error toast when no
 * itineraries came back. Otherwise it renames each itinerary's first origin and last destination
 * to the text typed in the fields, then shows the list in a new TripSuggestionsFragment in the
 * center slot.
 */
package com.mellerix.mmab.tripplanner;

import android.app.ProgressDialog;
import android.widget.TextView;
import android.widget.Toast;

import com.mellerix.mmab.FragmentSlot;
import com.mellerix.mmab.MontrealMetroBusActivity;
import com.mellerix.mmab.R;
import com.mellerix.mmab.model.otp.Plan;

import java.util.Arrays;

final class PlanResultTask extends RoutePlanTask {

	private RouteRequestListener listener;
	private ProgressDialog progressDialog;

	PlanResultTask(final RouteRequestListener listener, final ProgressDialog progressDialog) {
		this.listener = listener;
		this.progressDialog = progressDialog;
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final Plan plan = (Plan)result;
		progressDialog.hide();

        if (plan == null || plan.plan == null || plan.plan.itineraries == null) {
            Toast.makeText(listener.fragment.getActivity(),
                    R.string.trip_plan_error, Toast.LENGTH_LONG).show();
            return;
        }

        for (Plan.Itinerary itinerary : plan.plan.itineraries) {
            // Show the entered addresses as the names of the trip's start and end points.
            itinerary.legs[0].from.name = ((TextView) listener.fragment.rootView.findViewById(
                    R.id.txtDeparture)).getText().toString();
            // With a single leg, both names land on that same leg.
            itinerary.legs[itinerary.legs.length - 1].to.name = ((TextView) listener.fragment.rootView.findViewById(
                    R.id.txtDestination)).getText().toString();
        }

        TripSuggestionsFragment tripSuggestionsFragment = new TripSuggestionsFragment();
        ((MontrealMetroBusActivity)listener.fragment.getActivity()).
                showFragment(tripSuggestionsFragment, FragmentSlot.CENTER, true);
        // Arrays.asList wraps the same itinerary objects, so the renamed endpoints carry into the
        // suggestions.
        tripSuggestionsFragment.setSuggestions(
                Arrays.asList(plan.plan.itineraries));
	}
}
