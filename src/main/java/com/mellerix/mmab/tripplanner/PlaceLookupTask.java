package com.mellerix.mmab.tripplanner;

import android.location.Address;
import android.widget.TextView;
import android.widget.Toast;

import com.mellerix.mmab.LocationUtils;
import com.mellerix.mmab.R;

/**
 * Runs on the UI thread. An address fills the field and its marker; no address only shows a
 * toast and leaves the field as it was.
 */
final class PlaceLookupTask extends ReverseGeocodeTask {

	final AddressFocusListener focusListener;
	final TextView addressView;

	PlaceLookupTask(final AddressFocusListener focusListener, final TextView addressView) {
		this.focusListener = focusListener;
		this.addressView = addressView;
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final Address address = (Address)result;

		if (address == null) {
			Toast.makeText(addressView.getContext(), R.string.address_not_found,
					Toast.LENGTH_LONG).show();
		} else {
			addressView.setText(address.getAddressLine(0));
			// The tag holds the resolved Location that routing sends.
			addressView.setTag(LocationUtils.makeLocation(address));
			this.focusListener.showAddressOnMap(this.addressView, address);
		}
	}

}
