/*
 * List adapter that turns each leg of an itinerary into a row with a header, a description, a time
 * range and an icon chosen by travel mode. Each getView call inflates a new row and does not reuse
 * convertView. Walk, bus and subway legs get their own text. Other modes are only logged and get
 * no icon.
 */
package com.mellerix.mmab.tripplanner;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellerix.mmab.App;
import com.mellerix.mmab.R;
import com.mellerix.mmab.model.MetroLine;
import com.mellerix.mmab.model.otp.Plan;

import java.util.List;

final class LegListAdapter extends BaseAdapter {

	private final List legs;

	public LegListAdapter(final List legs) {
		this.legs = legs;
	}

	private Plan.Leg getLeg(final int position) {
		return (Plan.Leg) legs.get(position);
	}

	@Override
	public final int getCount() {
		return this.legs.size();
	}

	@Override
	public final Object getItem(final int position) {
		return getLeg(position);
	}

	@Override
	public final long getItemId(final int position) {
		// Positions double as ids, so an id matches the same leg only while the list is unchanged.
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		final Context context = parent.getContext();
		final LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final Plan.Leg leg = getLeg(position);
        final View v = vi.inflate(R.layout.trip_leg_list_item, parent, false);

		final TextView txtHeader = (TextView) v.findViewById(R.id.txtLegHeader);
        final TextView txtDescription = (TextView) v.findViewById(R.id.txtLegDescription);
		final TextView txtTiming = (TextView) v.findViewById(R.id.txtTiming);

		// leg.duration is taken as milliseconds and rounded to whole minutes. For example, 150000
		// ms gives 2.5, which rounds to 3.
		final int durationMins = Math.round((float)leg.duration / 1000 / 60);
		int iconId = 0;

		switch(leg.mode) {
		case WALK:
			txtHeader.setText("Walk to "+leg.to.name);
			txtDescription.setText(Math.round(leg.distance)+" m, approximately "+
					context.getResources().getQuantityString(R.plurals.minutes_short,
							durationMins, durationMins));
            // Walk rows hide the timing line, so the description gets bottom padding instead.
            txtDescription.setPadding(0, 0, 0, App.dpToPx(5));
			txtTiming.setVisibility(View.GONE);
			iconId = R.drawable.pictogram_walking;
			break;

		case BUS:
			txtHeader.setText(Html.fromHtml("Take bus <b>"+leg.headsign+"</b>"));
            txtDescription.setText(Html.fromHtml("Get out at <b>"+leg.to.name+"</b>"));
			iconId = R.drawable.pictogram_bus;
			break;

		case SUBWAY:
			// The subway route is mapped to a MetroLine, which supplies both the line name and its
			// icon.
			final MetroLine line = MetroLine.forRoute(leg.route);
			txtHeader.setText(Html.fromHtml("Take metro <b>"+line.getName()+"</b>"+
					" (Direction <b>"+leg.headsign+"</b>)"));
			txtDescription.setText(Html.fromHtml("Get out at <b>"+leg.to.name+"</b>"));
			iconId = line.getIconResId();
			break;

		default:
			Log.w(this.getClass().getSimpleName(), "Unhandled transit type: "+leg.mode.toString());
		}

		// An icon id of 0 removes the left drawable, which is what unhandled modes get.
		txtHeader.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);

        TextView textView = (TextView) v.findViewById(R.id.txtDistance);
        textView.setVisibility(View.GONE);
		textView.setText(Math.round(leg.distance)+" m");

        // Times follow the device's 12- or 24-hour setting. For example, a leg from 8:05 to 8:17
        // lasting 720000 ms shows "8:05 - 8:17" followed by the 12-minute count in parentheses.
        final java.text.DateFormat timeFormatter = android.text.format.DateFormat.getTimeFormat(context);
        StringBuilder sb = new StringBuilder();
        sb.append(timeFormatter.format(leg.getStartTime())).append(" - ")
                .append(timeFormatter.format(leg.getEndTime()));
        sb.append(" (").append(context.getResources()
                .getQuantityString(R.plurals.minutes_short, durationMins,
                        durationMins)).append(')');
        txtTiming.setText(sb.toString());

		return v;
	}
}
