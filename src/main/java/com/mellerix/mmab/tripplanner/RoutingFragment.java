/*
 * Screen for planning a trip. onCreateView inflates the layout and wires the address fields to
 * focus and editor listeners, the location buttons to PlaceFieldListeners, the time spinner to a
 * DepartureTimeListener and Start Routing to a RouteRequestListener. These listeners reach back
 * through the package-visible rootView, so they only work after onCreateView has run.
 * onViewCreated then presses the departure location button once. adjustDepartureTime shifts the
 * chosen time and re-runs the route request.
 */
package com.mellerix.mmab.tripplanner;

import android.app.Fragment;
import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.mellerix.mmab.LocationUtils;
import com.mellerix.mmab.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class RoutingFragment extends Fragment {
    static final Object DEPARTURE_TAG = new Object();
    /**
     * Distinct object keys that AddressFocusListener passes with the departure and destination
     * markers.
     */
    static final Object DESTINATION_TAG = new Object();
    View rootView;
    /**
     * Default location until setLocation replaces it.
     */
    Location location = LocationUtils.makeLocation(45.51530894625157,
            -73.56110572814941);

    private void setupLocationButton(final int buttonId, final int txtAddressId) {
        final TextView txtAddress = (TextView) rootView.findViewById(txtAddressId);
        final ImageButton button = (ImageButton) rootView.findViewById(buttonId);
        button.setOnClickListener(new PlaceFieldListener(this, txtAddress));
    }

    private void setupAddressField(final int txtAddressId) {
        final TextView txtAddress = (TextView) rootView.findViewById(txtAddressId);
        txtAddress.setOnEditorActionListener(new EditorActionListener(this));
        txtAddress.setOnFocusChangeListener(new AddressFocusListener(this));
    }

    /**
     * seconds may be negative to move the time back. The Date stored in the spinner tag is changed
     * in place, so RouteRequestListener reads the new value from the same tag. For example, +600
     * on a 14:50 departure gives 15:00.
     */
    public final void adjustDepartureTime(final int seconds) {
        final Spinner spinner = (Spinner) rootView.findViewById(R.id.spinDepartureTime);
        Date departureTime = (Date) spinner.getTag();

        // Initialize departure time if none is set yet.
        if (departureTime == null) {
            departureTime = new Date();
            spinner.setTag(departureTime);
        }

        // Do the actual time adjustment.
        final Calendar calendar = new GregorianCalendar();
        calendar.setTime(departureTime);
        calendar.add(Calendar.SECOND, seconds);
        departureTime.setTime(calendar.getTimeInMillis());
        final DepartureTimeListener listener = (DepartureTimeListener)spinner.getOnItemSelectedListener();
        final int position = spinner.getSelectedItemPosition();
        if (position == 1 || position == 2) {
            // The spinner sends no selection event for the position it already shows.
            listener.updateLabel(spinner.getSelectedView(), departureTime, position);
        } else {
            // From position 0 (now) the spinner is moved to position 1, the custom departure. The
            // flag is raised first because setSelection fires the listener.
            listener.suppressDialog = true;
            spinner.setSelection(1);
        }

        // Fire the Start Routing button.
        Button button = (Button) rootView.findViewById(R.id.btnStartRouting);
        // callOnClick exists from API 15 and runs the listener without performClick's click sound;
        // older versions use performClick.
        if(Build.VERSION.SDK_INT >= 15) {
            button.callOnClick();
        } else {
            button.performClick();
        }
    }

    public final void setLocation(final Location location) {
        this.location = location;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.routing_fragment, container,
                false);

        // Geocoder.isPresent exists from API 9, so earlier versions skip the check and set up the
        // buttons anyway.
        if (Build.VERSION.SDK_INT >= 9 && !Geocoder.isPresent()) {
            // Without a geocoder the location buttons can't resolve an address.
            View btnLocation = rootView.findViewById(R.id.btnMyLocationDeparture);
            btnLocation.setEnabled(false);
            btnLocation = rootView.findViewById(R.id.btnMyLocationDestination);
            btnLocation.setEnabled(false);
        } else {
            setupLocationButton(R.id.btnMyLocationDeparture, R.id.txtDeparture);
            setupLocationButton(R.id.btnMyLocationDestination, R.id.txtDestination);
        }

        setupAddressField(R.id.txtDeparture);
        setupAddressField(R.id.txtDestination);

        final Spinner spinner = (Spinner) rootView.findViewById(R.id.spinDepartureTime);
        final Context context = spinner.getContext();
        final CharSequence[] labels = new CharSequence[] {
                context.getText(R.string.departure_now),
                context.getText(R.string.departure_custom),
                context.getText(R.string.arrival_custom)
        };
        // This label order fixes the spinner positions: 0 now, 1 custom departure, 2 custom
        // arrival. RouteRequestListener and adjustDepartureTime rely on these positions.
        spinner.setAdapter(new ArrayAdapter(context, R.layout.spinner_item,
                labels));
        spinner.setOnItemSelectedListener(new DepartureTimeListener(this));

        // Make the fire button do what it's supposed to do.
        final Button btnStartRouting = (Button) rootView.findViewById(R.id.btnStartRouting);
        btnStartRouting.setOnClickListener(new RouteRequestListener(this));

        return rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ImageButton button = (ImageButton) rootView.findViewById(R.id.btnMyLocationDeparture);
        // On API 15 and up, the button's own listener runs, and when the geocoder is missing the
        // button has no listener, so nothing happens. Below API 15, a new PlaceFieldListener for
        // the departure field is called directly.
        if(Build.VERSION.SDK_INT >= 15) {
            button.callOnClick();
        } else {
            (new PlaceFieldListener(this, (TextView) rootView.findViewById(R.id.txtDeparture))).onClick(button);
        }
    }
}
