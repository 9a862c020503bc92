/*
 * Click handler for the paging adapter's Later button; it asks the adapter's suggestions fragment
 * to move the departure later.
 */
package com.mellerix.mmab.tripplanner;

import android.view.View;

final class LaterClickListener implements View.OnClickListener {
	private SuggestionsPagingAdapter adapter;

	LaterClickListener(final SuggestionsPagingAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(final View v) {
		this.adapter.fragment.showLater();
	}

}
