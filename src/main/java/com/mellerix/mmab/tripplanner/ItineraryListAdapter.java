/*
 * List adapter that renders each itinerary as a row with its start and end times, a localized
 * duration in minutes and a pictogram of its legs. Each getView call inflates a new row and does
 * not reuse convertView. Item ids are simply the positions.
 */
package com.mellerix.mmab.tripplanner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellerix.mmab.R;
import com.mellerix.mmab.model.otp.Plan.Itinerary;
import com.mellerix.mmab.view.TripLegPictogramView;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

final class ItineraryListAdapter extends BaseAdapter {
	private final List<Itinerary>	itineraries;

	public ItineraryListAdapter(final List<Itinerary> itineraries) {
		this.itineraries = itineraries;
	}

	@Override
	public final int getCount() {
		return this.itineraries.size();
	}

	@Override
	public final Object getItem(final int position) {
		return this.itineraries.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		final Context context = parent.getContext();
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing the parent with attachToRoot false resolves the row's layout params against the
		// list while leaving it to the ListView to add the row.
		final View view = inflater.inflate(R.layout.trip_suggestion_list_item, parent, false);
		
		final Itinerary suggestion = this.itineraries.get(position);
		
		final int durationMinutes = suggestion.getDurationInMinutes();
		// The duration serves as both the plural selector and the format argument, so 1 picks the
		// singular form and 25 the plural form, each printed with its number.
		final String tripDuration = context.getResources().getQuantityString(R.plurals.minutes_short, durationMinutes, durationMinutes);
		
		final Date startTime = suggestion.getStartTime();
		final Date endTime = suggestion.getEndTime();
		// The time format follows the device's 12 or 24 hour setting.
		final DateFormat format = android.text.format.DateFormat.getTimeFormat(context);
		
		((TextView)view.findViewById(R.id.txtTime)).setText(format.format(startTime) + " - " + format.format(endTime) + " (" + tripDuration + ")");
		
		final TripLegPictogramView pictogramView = (TripLegPictogramView) view.findViewById(R.id.pictogramView);
		pictogramView.showItinerary(suggestion);
		
		return view;
	}

}
