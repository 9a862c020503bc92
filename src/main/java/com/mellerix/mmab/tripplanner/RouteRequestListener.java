/*
 * Handles the Start Routing button. It checks that both address fields hold text and a resolved
 * Location in their tags, then builds a TripRequest and adds the chosen time from the spinner if
 * one is set. It then shows a progress dialog and starts a PlanResultTask, which hides that dialog
 * when done.
 */
package com.mellerix.mmab.tripplanner;

import android.app.ProgressDialog;
import android.location.Location;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mellerix.mmab.R;

import java.util.Date;

final class RouteRequestListener implements View.OnClickListener {

    final RoutingFragment fragment;

    RouteRequestListener(final RoutingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View button) {
        final TextView txtDeparture = (TextView) this.fragment.rootView.findViewById(
                R.id.txtDeparture);
        final TextView txtDestination = (TextView) this.fragment.rootView.findViewById(
                R.id.txtDestination);

        // Departure is checked first, and destination only once departure passes. A missing field
        // gets a toast, focus and a long-press vibration that ignores the user's haptic settings.
        boolean fail = true;
        if (txtDeparture.getText().length() > 0 && txtDeparture.getTag() != null) {
            if (txtDestination.getText().length() > 0 && txtDestination.getTag() != null) {
                fail = false;
            } else {
                Toast.makeText(fragment.getActivity(), R.string.enter_address,
                        Toast.LENGTH_SHORT).show();
                txtDestination.requestFocus();
                txtDestination.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING +
                                HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
            }
        } else {
            Toast.makeText(fragment.getActivity(), R.string.enter_address,
                    Toast.LENGTH_SHORT).show();
            txtDeparture.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING +
                            HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
            txtDeparture.requestFocus();
        }

        if (fail == false) {
            TripRequest request = new TripRequest();
            request.origin = (Location) txtDeparture.getTag();
            request.destination = (Location) txtDestination.getTag();

            final Spinner spinner = (Spinner) this.fragment.rootView.findViewById(
                    R.id.spinDepartureTime);
            // The spinner tag holds a Date only after a custom time was set. Without it, time and
            // arriveBy keep the TripRequest defaults.
            if (spinner.getTag() != null) {
                request.time = (Date) spinner.getTag();
                // Position 2 is the custom arrival label, so the time becomes an arrival deadline.
                // Position 1 makes it a departure time.
                request.arriveBy = spinner.getSelectedItemPosition() == 2;
            }

            if (request.origin != null && request.destination != null) {
                final ProgressDialog progressDialog = new ProgressDialog(this.fragment.getActivity());
                progressDialog.setTitle(R.string.please_wait);
                progressDialog.setMessage(this.fragment.getActivity().getText(R.string.loading));
                progressDialog.show();

                // The task keeps this listener so it can reach the fragment and its fields when
                // the plan arrives.
                final PlanResultTask task = new PlanResultTask(this, progressDialog);
                task.execute(new TripRequest[] { request });
            } else {
                // This is not good.
                Log.e(this.fragment.getClass().getSimpleName(), "Departure or destination not set");
            }
        }
    }

}
