/*
 * Applies the geocoder's address list to one field. No match shows a toast and puts focus back in
 * the field. One match is written straight into the field. Several matches open a single-choice
 * dialog whose two listeners share an index holder.
 */
package com.mellerix.mmab.tripplanner;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Address;
import android.widget.TextView;
import android.widget.Toast;

import com.mellerix.mmab.LocationUtils;
import com.mellerix.mmab.R;

import java.util.concurrent.atomic.AtomicInteger;

final class AddressLookupTask extends GeocodeAddressTask {

	final AddressFocusListener focusListener;
	final TextView addressView;

	AddressLookupTask(final AddressFocusListener focusListener, final TextView addressView) {
		this.focusListener = focusListener;
		this.addressView = addressView;
	}

	@Override
	protected final void onPostExecute(final Object result) {
		@SuppressWarnings("unchecked")
		final java.util.List<Address> addresses = (java.util.List<Address>)result;

		// Re-enables the field that onFocusChange disabled before the lookup, whatever the result.
		addressView.setEnabled(true);
		if (addresses == null || addresses.isEmpty()) {
			addressView.setTag(null);
			this.focusListener.showAddressOnMap(this.addressView, null);
			addressView.requestFocus();

			final Context context = addressView.getContext();
			Toast.makeText(context, R.string.address_not_found,
					Toast.LENGTH_LONG).show();

		} else {
			if (addresses.size() == 1) {
				Address address = addresses.get(0);
				addressView.setText(address.getAddressLine(0));
				// The field's tag holds the resolved Location, and RouteRequestListener refuses to
				// plan while it is null.
				addressView.setTag(LocationUtils.makeLocation(address));
				this.focusListener.showAddressOnMap(this.addressView, address);
				return;
			}

			String[] addressStrings = new String[addresses.size()];
			for(int i = 0; i < addresses.size(); i++) {
				addressStrings[i] = LocationUtils.address2String(addresses.get(i));
			}

			// -1 means no row is picked yet, and the list is shown with nothing checked to match.
			final AtomicInteger indexHolder = new AtomicInteger(-1);
			(new AlertDialog.Builder(addressView.getContext()))
					.setIcon(android.R.drawable.ic_dialog_map)
					.setTitle(R.string.select_address)
					.setSingleChoiceItems(addressStrings, -1, new ChoiceIndexListener(this, indexHolder))
					.setPositiveButton(android.R.string.ok, new AddressChoiceListener(this, indexHolder, addresses))
					.create().show();
		}
	}

}
