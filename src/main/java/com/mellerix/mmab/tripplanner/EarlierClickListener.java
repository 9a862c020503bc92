/*
 * Click handler for the paging adapter's Earlier button; it asks the adapter's suggestions
 * fragment to move the departure earlier.
 */
package com.mellerix.mmab.tripplanner;

import android.view.View;

final class EarlierClickListener implements View.OnClickListener {
	private SuggestionsPagingAdapter adapter;

	EarlierClickListener(final SuggestionsPagingAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(final View v) {
		this.adapter.fragment.showEarlier();
	}

}
