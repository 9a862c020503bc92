/*
 * Watches the departure and destination fields. When a field loses focus with text in it, the
 * field is disabled and an AddressLookupTask geocodes the text, and that task later calls back
 * into showAddressOnMap with its result. showAddressOnMap finds the map activity hosted by the
 * RoutingMapTab in the center fragment slot and places a red marker for departure or a green one
 * for destination.
 */
package com.mellerix.mmab.tripplanner;

import android.app.Activity;
import android.app.Fragment;
import android.location.Address;
import android.view.View;
import android.widget.TextView;

import com.mellerix.mmab.FragmentSlot;
import com.mellerix.mmab.R;

final class AddressFocusListener implements View.OnFocusChangeListener {

	private RoutingFragment fragment;

	AddressFocusListener(final RoutingFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Only the two address field ids are accepted, and any other view throws. If the activity is
	 * gone or the center slot holds something other than a RoutingMapTab, nothing happens. A null
	 * address is handed to showAddressMarker as is.
	 */
	final void showAddressOnMap(final TextView txtAddress, final Address address) {
		RoutingMapActivity mapActivity = null;

		if (txtAddress.getId() == R.id.txtDeparture) {
			Activity activity = this.fragment.getActivity();
			if (activity != null) {
				final Fragment fragment = activity.getFragmentManager().
						findFragmentByTag(FragmentSlot.CENTER.name());
				if (fragment != null && fragment instanceof RoutingMapTab) {
					mapActivity = (RoutingMapActivity) ((RoutingMapTab)fragment).getHostedActivity();
				}
			}

			if (mapActivity != null) {
				mapActivity.showAddressMarker(RoutingFragment.DEPARTURE_TAG,
						address, R.drawable.map_marker_red);
			}
		} else if (txtAddress.getId() == R.id.txtDestination) {
			Activity activity = this.fragment.getActivity();
			if (activity != null) {
				final Fragment fragment = activity.getFragmentManager().
						findFragmentByTag(FragmentSlot.CENTER.name());
				if (fragment != null && fragment instanceof RoutingMapTab) {
					mapActivity = (RoutingMapActivity) ((RoutingMapTab)fragment).getHostedActivity();
				}
			}

			if (mapActivity != null) {
				mapActivity.showAddressMarker(RoutingFragment.DESTINATION_TAG,
						address, R.drawable.map_marker_green);
			}
		} else {
			// We should never get there.
			throw new RuntimeException("This should never happen.");
		}
	}

	@Override
	public final void onFocusChange(final View v, final boolean hasFocus) {
		final TextView txtAddress = (TextView)v;
		// Every focus change first clears the stored Location and the field's marker, so an edited
		// field never keeps the previous result.
		txtAddress.setTag(null);
		showAddressOnMap(txtAddress, null);

		final String addressString = txtAddress.getText().toString().trim();

		if (addressString.length() > 0 && hasFocus == false) {
			txtAddress.setEnabled(false);
			final AddressLookupTask task = new AddressLookupTask(this, txtAddress);
			task.execute(new String[] { addressString });
		}
	}

}
