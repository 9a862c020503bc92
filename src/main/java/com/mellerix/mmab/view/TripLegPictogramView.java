package com.mellerix.mmab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mellerix.mmab.App;
import com.mellerix.mmab.R;
import com.mellerix.mmab.model.MetroLine;
import com.mellerix.mmab.model.otp.Plan.Itinerary;
import com.mellerix.mmab.model.otp.Plan.Leg;

/**
 * A row of pictograms, one per leg of an itinerary: walking, bus, or the metro line's icon.
 */
public class TripLegPictogramView extends LinearLayout {

	public TripLegPictogramView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * Replaces the pictograms shown so far with those of this itinerary's legs, in order.
	 */
	public final void showItinerary(final Itinerary itinerary) {
		removeAllViews();

		// A small gap keeps two pictograms of the same colour apart.
		final int gap = App.dpToPx(4);

		for (final Leg leg : itinerary.legs) {
			final ImageView pictogram = new ImageView(getContext());
			switch (leg.mode) {
			case WALK:
				pictogram.setImageResource(R.drawable.pictogram_walking);
				break;
			case BUS:
				pictogram.setImageResource(R.drawable.pictogram_bus);
				break;
			case SUBWAY:
				pictogram.setImageResource(MetroLine.forRoute(leg.route).getIconResId());
				break;
			}
			pictogram.setPadding(0, 0, gap, 0);
			addView(pictogram);
		}
	}

}
