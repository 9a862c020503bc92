/*
 * Stores the tapped row of the address choice dialog in the shared holder, which
 * AddressChoiceListener reads when OK is pressed.
 */
package com.mellerix.mmab.tripplanner;

import android.content.DialogInterface;

import java.util.concurrent.atomic.AtomicInteger;

final class ChoiceIndexListener implements DialogInterface.OnClickListener {

	private AtomicInteger indexHolder;

	ChoiceIndexListener(final AddressLookupTask lookupTask, final AtomicInteger indexHolder) {
		this.indexHolder = indexHolder;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		this.indexHolder.set(which);
		// Don't dismiss the dialog here.
	}

}
