package com.mellerix.mmab.tripplanner;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mellerix.mmab.R;

import java.text.DateFormat;
import java.util.Date;

/**
 * Keeps the spinner's tag in step with its choice: null for "now", otherwise the Date picked for
 * a departure (position 1) or an arrival (position 2).
 */
final class DepartureTimeListener implements AdapterView.OnItemSelectedListener {

	private RoutingFragment fragment;

	/**
	 * Set when the tag already holds the time, so the next selection shows it instead of asking
	 * for one.
	 */
	boolean suppressDialog;

	DepartureTimeListener(final RoutingFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * row is the spinner_item TextView of the selected choice. It shows the choice's label
	 * followed by the time, e.g. "Depart at… 14:30".
	 */
	final void updateLabel(final View row, final Date time, final int position) {
		final TextView txtLabel = (TextView)row;
		final Spinner spinner = (Spinner)this.fragment.rootView.findViewById(R.id.spinDepartureTime);
		// The time follows the device's 12/24-hour setting.
		final DateFormat format = android.text.format.DateFormat.getTimeFormat(row.getContext());
		txtLabel.setText(spinner.getItemAtPosition(position) + " " + format.format(time));
	}

	@Override
	public final void onItemSelected(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// The flag counts for one selection only, whichever it is.
		final boolean suppress = this.suppressDialog;
		this.suppressDialog = false;

		if (position == 0) {
			parent.setTag(null);
		} else if (suppress) {
			updateLabel(view, (Date)parent.getTag(), position);
		} else {
			// The picker sets the tag and the label once a time is chosen.
			final SpinnerDateUpdater updater = new SpinnerDateUpdater(this, (Spinner)parent,
					view, position);
			updater.show(this.fragment.getFragmentManager(), "departureTime");
		}
	}

	@Override
	public final void onNothingSelected(final AdapterView<?> parent) {
		/* Empty */
	}

}
