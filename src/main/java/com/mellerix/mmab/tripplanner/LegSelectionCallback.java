/*
 * Ready callback that casts the hosted activity to the routing map and has it display the details
 * fragment's itinerary, starting at the stored leg index.
 */
package com.mellerix.mmab.tripplanner;

import android.app.Activity;

final class LegSelectionCallback implements ActivityReadyCallback {
	private LegClickListener	parent;
	private int					legIndex;

	LegSelectionCallback(final LegClickListener parent, final int legIndex) {
		this.parent = parent;
		this.legIndex = legIndex;
	}

	@Override
	public final void onActivityReady(final Activity activity) {
		final RoutingMapActivity mapActivity = (RoutingMapActivity) activity;
		
		// setup the map activity with the itinerary
		mapActivity.showItinerary(this.parent.fragment.itinerary, this.legIndex);
	}

}
