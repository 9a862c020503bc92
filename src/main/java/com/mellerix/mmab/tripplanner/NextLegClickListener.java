/*
 * Advances the routing map by one leg. It increments the activity's shared leg index, refreshes
 * the leg panel and highlight, then finds the polyline overlay stored under that leg and zooms to
 * its bounds.
 */
package com.mellerix.mmab.tripplanner;

import android.view.View;

import com.mellerix.mmab.model.otp.Plan.Leg;
import com.google.android.maps.Overlay;

import java.util.Map;

final class NextLegClickListener implements View.OnClickListener {
	private RoutingMapActivity	activity;

	NextLegClickListener(final RoutingMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		this.activity.legIndex++;
		this.activity.updateLegView();
		
		// jump to the selected leg
		final Leg leg = this.activity.itinerary.legs[this.activity.legIndex];
		
		for (final Map.Entry<Object, Overlay> entry : this.activity.legOverlays.entrySet()) {
			if (entry.getValue() instanceof RoutePolylineOverlay) {
				// The overlay map also holds marker overlays keyed by addresses. The type check
				// skips those, and the key is matched by identity with the Leg object.
				if (entry.getKey() == leg) {
					this.activity.zoomToBounds(((RoutePolylineOverlay) entry.getValue()).getBoundingBox());
					break;
				}
			}
		}
	}

}
