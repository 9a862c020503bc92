package com.mellerix.mmab.tripplanner;

import android.location.Location;
import android.view.View;
import android.widget.TextView;

/**
 * Fills an address field with the address of the fragment's current location.
 */
final class PlaceFieldListener implements View.OnClickListener {

	private RoutingFragment fragment;
	private TextView addressView;

	PlaceFieldListener(final RoutingFragment fragment, final TextView addressView) {
		this.fragment = fragment;
		this.addressView = addressView;
	}

	@Override
	public final void onClick(final View v) {
		// The location is read at click time, so a later setLocation is picked up.
		final PlaceLookupTask task = new PlaceLookupTask(new AddressFocusListener(this.fragment),
				this.addressView);
		task.execute(new Location[] { this.fragment.location });
	}

}
