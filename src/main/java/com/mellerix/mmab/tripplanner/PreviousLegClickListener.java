/*
 * Steps the routing map back one leg. It decrements the activity's shared leg index, refreshes the
 * leg panel and highlight, then zooms to the polyline overlay stored under that leg.
 */
package com.mellerix.mmab.tripplanner;

import android.view.View;

import com.mellerix.mmab.model.otp.Plan.Leg;
import com.google.android.maps.Overlay;

import java.util.Map;

final class PreviousLegClickListener implements View.OnClickListener {
	private RoutingMapActivity	activity;

	PreviousLegClickListener(final RoutingMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		this.activity.legIndex--;
		this.activity.updateLegView();
		
		// jump to the selected leg
		final Leg leg = this.activity.itinerary.legs[this.activity.legIndex];
		
		for (final Map.Entry<Object, Overlay> entry : this.activity.legOverlays.entrySet()) {
			if (entry.getValue() instanceof RoutePolylineOverlay) {
				// Identity match on the Leg object; marker overlays, keyed by addresses, are
				// already filtered out by the type check.
				if (entry.getKey() == leg) {
					this.activity.zoomToBounds(((RoutePolylineOverlay) entry.getValue()).getBoundingBox());
					break;
				}
			}
		}
	}

}
