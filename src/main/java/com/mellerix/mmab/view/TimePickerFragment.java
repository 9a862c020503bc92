package com.mellerix.mmab.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A time picker dialog that opens at the current time. Subclasses read the chosen time with
 * getDate in onTimeChosen.
 */
public abstract class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
	private int hourOfDay;
	private int minute;

	/**
	 * Runs once the user has set a time.
	 */
	protected abstract void onTimeChosen();

	/**
	 * Today at the chosen hour and minute, with seconds and milliseconds at 0.
	 */
	protected final Date getDate() {
		final Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, this.hourOfDay);
		calendar.set(Calendar.MINUTE, this.minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		final Calendar now = Calendar.getInstance();
		// 12 or 24 hours as the device is set.
		return new TimePickerDialog(getActivity(), this, now.get(Calendar.HOUR_OF_DAY),
				now.get(Calendar.MINUTE), DateFormat.is24HourFormat(getActivity()));
	}

	@Override
	public final void onTimeSet(final TimePicker view, final int hourOfDay, final int minute) {
		this.hourOfDay = hourOfDay;
		this.minute = minute;
		onTimeChosen();
	}

}
