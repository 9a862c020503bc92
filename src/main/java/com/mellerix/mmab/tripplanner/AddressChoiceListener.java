/*
 * Handles the OK button of the address choice dialog. It reads the row index that
 * ChoiceIndexListener stored in the shared holder and, if a row was picked, writes that address
 * into the lookup task's field and shows it on the map.
 */
package com.mellerix.mmab.tripplanner;

import android.content.DialogInterface;
import android.location.Address;

import com.mellerix.mmab.LocationUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

final class AddressChoiceListener implements DialogInterface.OnClickListener {

	private AddressLookupTask lookupTask;
	private AtomicInteger indexHolder;
	private List addresses;

	AddressChoiceListener(final AddressLookupTask lookupTask,
			final AtomicInteger indexHolder, final List addresses) {
		this.lookupTask = lookupTask;
		this.indexHolder = indexHolder;
		this.addresses = addresses;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// The holder starts at -1 and only changes when a row is tapped, so an OK with nothing
		// chosen changes nothing.
		final int index = this.indexHolder.get();
		if (index >= 0) {
			final Address address = (Address) this.addresses.get(index);

			this.lookupTask.addressView.setText(address.getAddressLine(0));
			this.lookupTask.addressView.setTag(LocationUtils.makeLocation(address));
			this.lookupTask.focusListener.showAddressOnMap(this.lookupTask.addressView, address);

			dialog.dismiss();
		}
	}

}
