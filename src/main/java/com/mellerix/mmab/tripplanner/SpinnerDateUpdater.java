package com.mellerix.mmab.tripplanner;

import android.view.View;
import android.widget.Spinner;

import com.mellerix.mmab.view.TimePickerFragment;

import java.util.Date;

/**
 * Time picker that hands its result to one spinner and to one leg's label.
 */
final class SpinnerDateUpdater extends TimePickerFragment {
	private DepartureTimeListener		controller;
	private Spinner						spinner;
	private View						targetView;
	private int		legIndex;

	SpinnerDateUpdater(final DepartureTimeListener controller, final Spinner spinner, final View targetView, final int legIndex) {
		super();
		
		this.controller = controller;
		this.spinner = spinner;
		this.targetView = targetView;
		this.legIndex = legIndex;
	}

	@Override
	protected final void onTimeChosen() {
		final Date chosenTime = getDate();
		// The spinner keeps the chosen Date as its tag so it can be read back later.
		this.spinner.setTag(chosenTime);
		this.controller.updateLabel(this.targetView, chosenTime, this.legIndex);
	}

}
