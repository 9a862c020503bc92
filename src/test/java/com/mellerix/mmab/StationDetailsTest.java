/*
 * Robolectric tests of StationDetailsActivity opened as from the board: setup marks the current
 * green-line tile as a favourite, clicks it, and builds the details activity from the intent that
 * click started. The tests check the pager's page and the map centre, the favourite mark, location
 * updates, recentring on paging, and that a Route's stations keep their code through a Parcel.
 */
package com.mellerix.mmab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.mellerix.mmab.model.Route;
import com.mellerix.mmab.model.Station;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.ShadowAppGeocoder.class)
public class StationDetailsTest {

    private StationDetailsActivity details;
    private Route route;

    @Before
    public void openDetailsFromTheBoard() throws Exception {
        TestHost.setUp();
        MontrealMetroBusActivity board = TestHost.startBoard();
        ViewPager green = TestHost.pagers(board).get(0);
        route = ((RoutePagerAdapter) green.getAdapter()).getRoute();
        View tile = TestHost.currentTile(green);
        tile.performLongClick(); // a favourite, whose mark the details show too
        tile.performClick();
        // Robolectric records the started intent without launching it, so the details activity is
        // built from it here.
        Intent intent = shadowOf(board).getNextStartedActivity();
        details = Robolectric.buildActivity(StationDetailsActivity.class, intent).setup().get();
    }

    private static GeoPoint pointOf(Station station) {
        // GeoPoint takes microdegrees, e.g. 45.5 degrees becomes 45500000, with the int cast
        // dropping any fraction.
        return new GeoPoint((int) (station.latitude * 1E6), (int) (station.longitude * 1E6));
    }

    @Test
    public void tileOpensDetailsOnThatStation() {
        ViewPager pager = (ViewPager) details.findViewById(R.id.pager);
        assertEquals(6, pager.getCurrentItem()); // Berri-UQAM, nearest on the board
        Station station = (Station) route.stations.get(6);
        // The map centres on the station the pager opened on.
        assertEquals(pointOf(station), ((MapView) details.findViewById(R.id.map)).getMapCenter());
        View tile = TestHost.currentTile(pager);
        assertEquals(View.VISIBLE, tile.findViewById(R.id.txtFavorite).getVisibility());

        // The user's location fixes update the tiles.
        TestHost.locationFix(details, 45.5081, -73.5687);
        assertEquals("988 m", ((TextView) tile.findViewById(R.id.txtDistance)).getText().toString());
    }

    @Test
    public void pagingRecentresTheMap() {
        ViewPager pager = (ViewPager) details.findViewById(R.id.pager);
        pager.setCurrentItem(3);
        // Idling lets the page change reach the map before its centre is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pointOf((Station) route.stations.get(3)), ((MapView) details.findViewById(R.id.map)).getMapCenter());
        // Stations 3 and 6 lie at different points, so the centre check above cannot pass with a
        // map that did not move.
        assertNotEquals(pointOf((Station) route.stations.get(6)), pointOf((Station) route.stations.get(3)));
    }

    @Test
    public void stationKeepsItsCodeThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        route.writeToParcel(parcel, 0);
        // Reading must start from the beginning of what was written.
        parcel.setDataPosition(0);
        Route copy = (Route) Route.CREATOR.createFromParcel(parcel);
        assertEquals(((Station) route.stations.get(6)).code, ((Station) copy.stations.get(6)).code);
        // Station 6 carries code 107 both before and after the round trip.
        assertEquals(107, ((Station) copy.stations.get(6)).code);
    }
}
