/*
 * Shows one itinerary: a header naming the first leg's origin and the last leg's destination, and
 * a list of its legs whose clicks open the map on that leg. The itinerary may arrive before or
 * after the view exists. setItinerary fills the views at once if they are inflated, and otherwise
 * onCreateView does it, so either order works.
 */
package com.mellerix.mmab.tripplanner;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mellerix.mmab.R;
import com.mellerix.mmab.model.otp.Plan.Itinerary;

import java.util.Arrays;

public final class ItineraryDetailsFragment extends Fragment {
	private View rootView;
	
	/**
	 * Package-visible so the leg click callback can read the itinerary it draws on the map.
	 */
	Itinerary itinerary;
	
	private void populateViews() {
		final TextView txtHeader = (TextView)this.rootView.findViewById(R.id.txtHeader);
		// Assumes at least one leg; the formatted string is then parsed as HTML, so markup in the
		// resource string takes effect.
		txtHeader.setText(Html.fromHtml(
				String.format(
						txtHeader.getContext().getResources().getString(R.string.transit_directions),
						this.itinerary.legs[0].from.name,
						this.itinerary.legs[this.itinerary.legs.length - 1].to.name)));
		
		final ListView listView = (ListView)this.rootView.findViewById(R.id.listLegs);
		// List positions match leg indexes, which the leg click listener relies on.
		listView.setAdapter(new LegListAdapter(Arrays.asList(this.itinerary.legs)));
		listView.setOnItemClickListener(new LegClickListener(this));
	}
	
	public final void setItinerary(final Itinerary itinerary) {
		this.itinerary = itinerary;
		if (this.rootView != null)
			this.populateViews();
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.itinerary_details_fragment, container, false);
		
		if (null != this.itinerary)
			this.populateViews();
		
		return this.rootView;
	}

}
