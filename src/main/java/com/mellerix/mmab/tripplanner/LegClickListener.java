/*
 * When a leg row is tapped, shows a new routing map tab in the center slot and registers a
 * callback that carries the tapped position. Once the map activity is ready, the callback has it
 * draw the itinerary focused on that leg.
 */
package com.mellerix.mmab.tripplanner;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.mellerix.mmab.FragmentSlot;
import com.mellerix.mmab.MontrealMetroBusActivity;

final class LegClickListener implements OnItemClickListener {
	final ItineraryDetailsFragment fragment;

	LegClickListener(final ItineraryDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        final RoutingMapTab mapTab = new RoutingMapTab();
        
        final MontrealMetroBusActivity activity = (MontrealMetroBusActivity) this.fragment.getActivity();
        
        activity.showFragment(mapTab, FragmentSlot.CENTER, true);
        
        // pass-in the leg index
        mapTab.setCallback(new LegSelectionCallback(this, position));
	}

}
