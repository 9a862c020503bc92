/*
 * Closes the dialog whose button was clicked; RouteOverlay uses it for the OK button of its item
 * dialog.
 */
package com.mellerix.mmab.tripplanner;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

	DismissListener(final RouteOverlay overlay) {
		/* Empty */
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}

}
