/*
 * On any editor action in an address field, focus moves to the Start Routing button, so the field
 * loses focus and its address lookup can start; returning true marks the action handled.
 */
package com.mellerix.mmab.tripplanner;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.mellerix.mmab.R;

final class EditorActionListener implements TextView.OnEditorActionListener {

	private RoutingFragment fragment;

	EditorActionListener(final RoutingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onEditorAction(final TextView v, final int actionId,
			final KeyEvent event) {
		final View view = this.fragment.rootView.findViewById(
				R.id.btnStartRouting);
		view.requestFocus();
		return true;
	}

}
