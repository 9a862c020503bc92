/*
 * Fragment that hosts a RoutingMapActivity, which AddressFocusListener fetches to place address
 * markers.
 */
package com.mellerix.mmab.tripplanner;

public final class RoutingMapTab extends ActivityHostFragment {
	@SuppressWarnings("rawtypes")
	@Override
	protected final Class getHostActivityClass() {
		return RoutingMapActivity.class;
	}
}
