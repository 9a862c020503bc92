package com.mellerix.mmab.tripplanner;

import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import com.mellerix.mmab.view.TimePickerFragment;

import java.util.Date;

/**
 * Time picker that hands its result to one spinner and to the label of its chosen row.
 */
public final class SpinnerDateUpdater extends TimePickerFragment {
	private DepartureTimeListener		controller;
	private Spinner						spinner;
	private View						targetView;
	private int		position;

	public SpinnerDateUpdater() {
		super();
	}

	SpinnerDateUpdater(final DepartureTimeListener controller, final Spinner spinner, final View targetView, final int position) {
		super();
		
		this.controller = controller;
		this.spinner = spinner;
		this.targetView = targetView;
		this.position = position;
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Rebuilt after a rotation, it has no spinner to hand a time to; the restored spinner asks
		// again.
		if (this.spinner == null)
			dismiss();
	}

	@Override
	protected final void onTimeChosen() {
		final Date chosenTime = getDate();
		// The spinner keeps the chosen Date as its tag so it can be read back later.
		this.spinner.setTag(chosenTime);
		// A restored spinner (after a rotation, or Back to the planner) selects before it has rows,
		// so it handed no row.
		this.controller.updateLabel(this.targetView != null ? this.targetView : this.spinner.getSelectedView(), chosenTime, this.position);
	}

}
