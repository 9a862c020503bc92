package com.mellerix.mmab.tripplanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.mellerix.mmab.FragmentSlot;
import com.mellerix.mmab.MontrealMetroBusActivity;
import com.mellerix.mmab.R;
import com.mellerix.mmab.TestHost;
import com.mellerix.mmab.model.otp.Plan;
import com.mellerix.mmab.view.TripLegPictogramView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TestHost.ShadowAppGeocoder.class)
public class TripPlannerTest {

    private ActivityController<MontrealMetroBusActivity> controller;
    private MontrealMetroBusActivity activity;
    private TextView departure;
    private TextView destination;

    @Before
    public void openTripPlanner() throws Exception {
        TestHost.setUp();
        TestHost.GEOCODER.clear();
        // The reverse lookup of the default position, and the addresses the user types.
        TestHost.GEOCODER.put("45.5153,-73.5611", List.of(TestHost.address("Berri-UQAM", 45.5150, -73.5605)));
        TestHost.GEOCODER.put("Atwater", List.of(TestHost.address("Atwater", 45.4900, -73.5855)));
        TestHost.GEOCODER.put("Peel", List.of(TestHost.address("Peel", 45.5009, -73.5747), TestHost.address("Peel Basin", 45.4920, -73.5590)));
        controller = Robolectric.buildActivity(MontrealMetroBusActivity.class).setup();
        activity = TestHost.showBoard(controller.get());
        shadowOf(activity).clickMenuItem(R.id.menuTripPlanner);
        idle();
        departure = (TextView) activity.findViewById(R.id.txtDeparture);
        destination = (TextView) activity.findViewById(R.id.txtDestination);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment slot(FragmentSlot slot) {
        return activity.getFragmentManager().findFragmentByTag(slot.name());
    }

    private RoutingMapActivity map() {
        return (RoutingMapActivity) ((RoutingMapTab) slot(FragmentSlot.CENTER)).getHostedActivity();
    }

    /** Types an address and leaves the field, as the keyboard's Done key does. */
    private void enter(TextView field, String text) {
        field.requestFocus();
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    private ListView suggestions() throws InterruptedException {
        activity.findViewById(R.id.btnStartRouting).performClick();
        TestHost.idleUntil(() -> slot(FragmentSlot.CENTER) instanceof TripSuggestionsFragment);
        return (ListView) slot(FragmentSlot.CENTER).getView().findViewById(R.id.listSuggestions);
    }

    @Test
    public void addressesFillFromTheLocationAndFromLookups() {
        assertEquals("Berri-UQAM", departure.getText().toString());
        assertEquals(45.5150, ((android.location.Location) departure.getTag()).getLatitude(), 1e-9);

        enter(destination, "Atwater");
        assertEquals(-73.5855, ((android.location.Location) destination.getTag()).getLongitude(), 1e-9);
        assertTrue(map().legOverlays.containsKey(RoutingFragment.DESTINATION_TAG));

        enter(destination, "Peel");
        AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(2, choice.getListView().getCount());
        shadowOf(choice).clickOnItem(1);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Peel Basin", destination.getText().toString());

        enter(destination, "Nowhere");
        assertNull(destination.getTag());
        assertEquals("Address not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void departureTimeIsPickedForADepartureOrAnArrival() {
        Spinner spinner = (Spinner) activity.findViewById(R.id.spinDepartureTime);
        assertEquals(3, spinner.getCount());
        spinner.setSelection(2);
        idle();
        // A rotation with the picker open: each picker left showing takes the time.
        controller.recreate();
        idle();
        activity = controller.get();
        spinner = (Spinner) activity.findViewById(R.id.spinDepartureTime);
        for (Fragment picker : activity.getFragmentManager().getFragments()) {
            if (!(picker instanceof DialogFragment))
                continue;
            TimePickerDialog dialog = (TimePickerDialog) ((DialogFragment) picker).getDialog();
            dialog.updateTime(17, 45);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }

        Calendar chosen = Calendar.getInstance();
        chosen.setTime((Date) spinner.getTag());
        assertEquals(17, chosen.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, chosen.get(Calendar.MINUTE));
        assertTrue(((TextView) spinner.getSelectedView()).getText().toString().startsWith("Arrive by…"));

        spinner.setSelection(0);
        idle();
        assertNull(spinner.getTag());
    }

    @Test
    public void planListsSuggestionsAndPlansAgainLater() throws Exception {
        enter(destination, "Atwater");
        ListView list = suggestions();
        List<Plan.Itinerary> itineraries = itineraries(list);
        assertEquals(4, itineraries.size());
        assertEquals(6, list.getAdapter().getCount()); // with Earlier and Later
        View row = list.getAdapter().getView(1, null, list);
        assertTrue(((TextView) row.findViewById(R.id.txtTime)).getText().toString().matches(".+ - .+ \\(\\d+ min\\)"));
        assertEquals(3, ((TripLegPictogramView) row.findViewById(R.id.pictogramView)).getChildCount());

        // Later and Earlier plan again half an hour away from the time asked.
        Spinner spinner = (Spinner) activity.findViewById(R.id.spinDepartureTime);
        row(list, 5).performClick();
        long later = ((Date) spinner.getTag()).getTime();
        assertEquals(30, Math.round((later - System.currentTimeMillis()) / 60000.0));
        assertPlannedAt(later);
        row(currentList(), 4).performClick();
        assertEquals(later - 1800000, ((Date) spinner.getTag()).getTime());
        assertPlannedAt(later - 1800000);
        // The label shows the time planned, and a new choice asks for a time.
        String planned = android.text.format.DateFormat.getTimeFormat(activity).format(new Date(later - 1800000));
        assertEquals("Depart at… " + planned, ((TextView) spinner.getSelectedView()).getText().toString());
        spinner.setSelection(2);
        idle();
        assertTrue(((DialogFragment) activity.getFragmentManager().findFragmentByTag("departureTime")).getDialog().isShowing());
    }

    /** The walking suggestion, listed first, leaves at the minute asked. */
    private void assertPlannedAt(long time) throws InterruptedException {
        TestHost.idleUntil(() -> itineraries(currentList()).get(0).startTime == time / 60000 * 60000);
        assertEquals(time / 60000 * 60000, itineraries(currentList()).get(0).startTime);
    }

    private ListView currentList() {
        return (ListView) slot(FragmentSlot.CENTER).getView().findViewById(R.id.listSuggestions);
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @SuppressWarnings("unchecked")
    private static List<Plan.Itinerary> itineraries(ListView list) {
        try {
            java.lang.reflect.Field field = TripSuggestionsFragment.class.getDeclaredField("suggestions");
            field.setAccessible(true);
            return (List<Plan.Itinerary>) field.get(((SuggestionsPagingAdapter) list.getAdapter()).fragment);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private ListView legs() throws Exception {
        enter(destination, "Atwater");
        ListView list = suggestions();
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1); // the metro trip
        idle();
        return (ListView) slot(FragmentSlot.CENTER).getView().findViewById(R.id.listLegs);
    }

    @Test
    public void suggestionShowsItsLegs() throws Exception {
        ListView legs = legs();
        assertFalse(slot(FragmentSlot.TOP).isAdded());
        TextView header = (TextView) slot(FragmentSlot.CENTER).getView().findViewById(R.id.txtHeader);
        assertEquals("From Berri-UQAM to Atwater", header.getText().toString());
        assertEquals(3, legs.getAdapter().getCount());
        View ride = legs.getAdapter().getView(1, null, legs);
        assertEquals("Take metro Green (Direction Angrignon)", ((TextView) ride.findViewById(R.id.txtLegHeader)).getText().toString());
    }

    @Test
    public void legOpensTheMapAndStepsThroughTheLegs() throws Exception {
        ListView legs = legs();
        legs.performItemClick(legs.getAdapter().getView(1, null, legs), 1, 1);
        idle();
        RoutingMapActivity map = map();
        ViewGroup panel = (ViewGroup) map.findViewById(R.id.map).getParent();
        TextView header = (TextView) panel.findViewById(R.id.txtLegHeader);
        assertEquals("Take metro Green\nDirection Angrignon", header.getText().toString());

        panel.findViewById(R.id.btnNext).performClick();
        assertEquals("Walk to Destination", header.getText().toString().replace("Atwater", "Destination"));
        assertFalse(panel.findViewById(R.id.btnNext).isEnabled());
        panel.findViewById(R.id.btnPrevious).performClick();
        panel.findViewById(R.id.btnPrevious).performClick();
        assertEquals("Walk to Berri-UQAM", header.getText().toString());
        assertFalse(panel.findViewById(R.id.btnPrevious).isEnabled());

        // A tap on a leg's marker shows its title.
        MapView mapView = (MapView) map.findViewById(R.id.map);
        Plan.Leg ride = map.itinerary.legs[1];
        Overlay marker = map.legOverlays.get(ride.from);
        assertTrue(mapView.getOverlays().contains(marker));
        Point pixel = mapView.getProjection().toPixels(new GeoPoint((int) (ride.from.lat * 1E6), (int) (ride.from.lon * 1E6)), new Point());
        long now = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pixel.x, pixel.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, pixel.x, pixel.y, 0));
        assertEquals("Departure", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void polylineDecoding() throws Exception {
        Method decode = RoutingMapActivity.class.getDeclaredMethod("decodePolyline", String.class);
        decode.setAccessible(true);
        assertEquals(List.of(new GeoPoint(38500000, -120200000), new GeoPoint(40700000, -120950000), new GeoPoint(43252000, -126453000)),
                decode.invoke(null, "_p~iF~ps|U_ulLnnqC_mqNvxq`@"));
        // A truncated string keeps the points decoded before the cut.
        assertEquals(List.of(new GeoPoint(38500000, -120200000)), decode.invoke(null, "_p~iF~ps|U_ulL"));
    }

    @Test
    public void startRoutingNeedsBothAddresses() {
        destination.setText("Atwater"); // typed, not looked up
        activity.findViewById(R.id.btnStartRouting).performClick();
        assertEquals("Please enter an address", ShadowToast.getTextOfLatestToast());
        assertTrue(destination.hasFocus());

        departure.setTag(null);
        enter(destination, "Atwater");
        ShadowToast.reset();
        activity.findViewById(R.id.btnStartRouting).performClick();
        assertEquals("Please enter an address", ShadowToast.getTextOfLatestToast());
        assertTrue(departure.hasFocus());
        assertTrue(slot(FragmentSlot.CENTER) instanceof RoutingMapTab);
    }

    @Test
    public void failedPlanGivesAToast() throws Exception {
        enter(destination, "Atwater");
        TestHost.stopServer();
        activity.findViewById(R.id.btnStartRouting).performClick();
        TestHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The trip could not be planned.", ShadowToast.getTextOfLatestToast());
        assertTrue(slot(FragmentSlot.CENTER) instanceof RoutingMapTab);
    }
}
