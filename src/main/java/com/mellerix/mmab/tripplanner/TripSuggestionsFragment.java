/*
 * Lists trip suggestions and routes taps. Tapping an itinerary row opens its detail fragment in
 * the center slot. The appended Earlier and Later buttons ask the routing fragment in the top slot
 * to shift its departure time by -1800 or +1800. Suggestions may arrive before or after the view
 * exists. setSuggestions rebuilds the adapter only when the list exists, and onCreateView replays
 * suggestions that were stored earlier.
 */
package com.mellerix.mmab.tripplanner;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.mellerix.mmab.FragmentSlot;
import com.mellerix.mmab.MontrealMetroBusActivity;
import com.mellerix.mmab.R;
import com.mellerix.mmab.model.otp.Plan.Itinerary;

import java.util.List;

public final class TripSuggestionsFragment extends Fragment implements OnItemClickListener {
	private List<Itinerary> suggestions;
	
	private ListView suggestionsList;
	
	/**
	 * Returns the fragment tagged with the top slot's name only if it is a RoutingFragment.
	 * Otherwise it returns null, and the earlier and later calls then do nothing.
	 */
	private final RoutingFragment getTopFragment() {
		final RoutingFragment fragment;
		final Fragment f = getFragmentManager().findFragmentByTag(FragmentSlot.TOP.name());
		if (f instanceof RoutingFragment)
			fragment = (RoutingFragment)f;
		else
			fragment = null;
		return fragment;
	}
	
	public final void showEarlier() {
		final RoutingFragment fragment = this.getTopFragment();
		if (null != fragment)
			fragment.adjustDepartureTime(-1800);
	}
	
	public final void setSuggestions(final List<Itinerary> itineraries) {
		this.suggestions = itineraries;
		if (this.suggestionsList != null)
			this.suggestionsList.setAdapter(new SuggestionsPagingAdapter(this, new ItineraryListAdapter(itineraries)));
	}
	
	public final void showLater() {
		final RoutingFragment fragment = this.getTopFragment();
		if (null != fragment)
			fragment.adjustDepartureTime(1800);
	}
	
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.trip_suggestions_fragment, container, false);
		
		this.suggestionsList = (ListView)rootView.findViewById(R.id.listSuggestions);
		
		this.suggestionsList.setOnItemClickListener(this);
		
		// initialize the list if we have suggestions already
		if (null != this.suggestions)
			this.setSuggestions(this.suggestions);
		
		return rootView;
	}

	/**
	 * The position indexes the suggestions directly, because the paging adapter puts the
	 * itineraries first.
	 */
	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		final ItineraryDetailsFragment itineraryDetailsFragment = new ItineraryDetailsFragment();
		itineraryDetailsFragment.setItinerary(this.suggestions.get(position));
		
		final MontrealMetroBusActivity activity = (MontrealMetroBusActivity) this.getActivity();
		final FragmentManager fragmentManager = activity.getFragmentManager();
		final FragmentTransaction transaction = fragmentManager.beginTransaction();
		// The details replace the center container under the CENTER tag. The top fragment is
		// removed in the same transaction, so a single Back press restores both the list and the
		// routing form.
		transaction.replace(FragmentSlot.CENTER.getContainerId(), itineraryDetailsFragment, FragmentSlot.CENTER.name());
		final Fragment topFragment = fragmentManager.findFragmentByTag(FragmentSlot.TOP.name());
		if (topFragment != null)
			transaction.remove(topFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

}
