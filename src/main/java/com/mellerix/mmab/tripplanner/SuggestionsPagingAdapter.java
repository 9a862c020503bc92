/*
 * Wraps another adapter and appends two button rows after its items: position n, the wrapped
 * count, is an Earlier button and n+1 is a Later button. Their listeners reach back through the
 * fragment field to shift the search time. With 3 itineraries getCount returns 5: positions 0 to 2
 * come from the wrapped adapter, 3 is Earlier and 4 is Later.
 */
package com.mellerix.mmab.tripplanner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.mellerix.mmab.R;

final class SuggestionsPagingAdapter extends BaseAdapter {
	private final Adapter wrappedAdapter;
	
	/**
	 * Package-visible so the button listeners can call the fragment.
	 */
	final TripSuggestionsFragment fragment;
	
	public SuggestionsPagingAdapter(final TripSuggestionsFragment fragment, final Adapter wrappedAdapter) {
		super();
		this.fragment = fragment;
		this.wrappedAdapter = wrappedAdapter;
	}

	@Override
	public final int getCount() {
		return this.wrappedAdapter.getCount() + 2;
	}

	@Override
	public final Object getItem(final int position) {
		// Button rows have no data item, so each call returns a new placeholder object.
		return position < this.wrappedAdapter.getCount() ? this.wrappedAdapter.getItem(position) : new Object();
	}

	@Override
	public final long getItemId(final int position) {
		return position < this.wrappedAdapter.getCount() ? this.wrappedAdapter.getItemId(position) : position;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		final View result;
		
		// delegate to wrapped adapter
		if (position < this.wrappedAdapter.getCount())
			result = this.wrappedAdapter.getView(position, convertView, parent);
		else {
			// Button rows are created new on every call, never recycled from convertView.
			final Button button = new Button(parent.getContext());
			result = button;
			if (position == this.wrappedAdapter.getCount()) {
				button.setText(R.string.earlier);
				button.setOnClickListener(new EarlierClickListener(this));
			} else {
				button.setText(R.string.later);
				button.setOnClickListener(new LaterClickListener(this));
			}
		}
			
		return result;
	}


}
