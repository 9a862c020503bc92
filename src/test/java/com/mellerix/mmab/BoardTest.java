/*
 * Robolectric tests of the board screen and of LocationUtils.isBetterLocation. Each test begins
 * with TestHost.setUp and starts the board, then finds the route pagers in layTiles through
 * TestHost.pagers and reads the page on show with TestHost.currentTile. Countdowns are checked by
 * moving the main looper's clock forward, and position changes by feeding fixes through
 * TestHost.locationFix before reading the tiles again.
 */
package com.mellerix.mmab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellerix.mmab.model.Route;
import com.mellerix.mmab.model.Station;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/**
 * The shadow sends the app's geocoder calls through TestHost.ShadowAppGeocoder in every test here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.ShadowAppGeocoder.class)
public class BoardTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test; the server-down test calls it a second time to get a working
        // setup again after stopping the server.
        TestHost.setUp();
    }

    /**
     * Reads the text of the TextView with this id inside a tile; the cast fails if the id names
     * another kind of view.
     */
    private static String text(View tile, int id) {
        return ((TextView) tile.findViewById(id)).getText().toString();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void boardShowsNearbyRoutesWithCountingDownTiles() throws Exception {
        MontrealMetroBusActivity activity = TestHost.startBoard();
        ViewGroup tiles = (ViewGroup) activity.findViewById(R.id.layTiles);
        assertEquals("METRO", ((TextView) tiles.getChildAt(0)).getText().toString());
        List<ViewPager> pagers = TestHost.pagers(activity);
        assertEquals(6, pagers.size());
        // The child just before the fourth pager is the BUS heading, while child 0 is the METRO
        // heading.
        assertEquals("BUS", ((TextView) tiles.getChildAt(tiles.indexOfChild(pagers.get(3)) - 1)).getText().toString());

        View tile = TestHost.currentTile(pagers.get(0));
        assertEquals("Berri-UQAM", text(tile, R.id.txtStationName));
        assertEquals("12 m", text(tile, R.id.txtDistance));
        // The first ETA names a green-line terminus and a whole number of minutes; the actual text
        // is passed as the failure message.
        assertTrue(text(tile, R.id.txtETA1), text(tile, R.id.txtETA1).matches("(Angrignon|Honoré-Beaugrand): \\d+ min"));

        // The tiles count down each second from their departures.
        TextView eta = (TextView) tile.findViewById(R.id.txtETA1);
        // The ETA view's tag is an entry whose value is its list of departure times in
        // milliseconds, so editing that list in place sets what the next per-second update counts
        // down to.
        List<Long> departures = ((Map.Entry<String, List<Long>>) eta.getTag()).getValue();
        departures.clear();
        // 330000 ms is 5.5 minutes; one second later about 5.48 remain, which the tile must show
        // as 5 min.
        departures.add(System.currentTimeMillis() + 330000);
        // Moving the main looper a second ahead runs the pending tick without waiting in real
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(eta.getText().toString(), eta.getText().toString().endsWith(": 5 min"));
        // With the only departure a second in the past, the next tick must report that none is
        // left.
        departures.set(0, System.currentTimeMillis() - 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(eta.getText().toString(), eta.getText().toString().endsWith(": no more departures"));
    }

    @Test
    public void pagerOpensOnTheNearestStationEvenWhenItIsTheFirst() throws Exception {
        // Berri-UQAM is the first station of the yellow line and the nearest to the default position.
        ViewPager yellow = TestHost.pagers(TestHost.startBoard()).get(2);
        // Route id 4 is the yellow line in MetroLine, and page 0 shows the pager did not skip its
        // first station.
        assertEquals(4, ((RoutePagerAdapter) yellow.getAdapter()).getRoute().routeId);
        assertEquals(0, yellow.getCurrentItem());
    }

    @Test
    public void locationFixMovesDistancesAndArrows() throws Exception {
        MontrealMetroBusActivity activity = TestHost.startBoard();
        View tile = TestHost.currentTile(TestHost.pagers(activity).get(0));
        ArrowView arrow = (ArrowView) tile.findViewById(R.id.arrowDirection);
        float bearing = arrow.getBearing();

        // Place-des-Arts is 988 m from Berri-UQAM; the delta of 1 in assertNotEquals needs the
        // arrow's bearing to move by more than one unit.
        TestHost.locationFix(activity, 45.5081, -73.5687); // Place-des-Arts

        assertEquals("988 m", text(tile, R.id.txtDistance));
        assertNotEquals(bearing, arrow.getBearing(), 1);
    }

    @Test
    public void reverseButtonScrollsToTheNearestStopOfTheOtherDirection() throws Exception {
        ViewPager bus = TestHost.pagers(TestHost.startBoard()).get(4);
        Route route = ((RoutePagerAdapter) bus.getAdapter()).getRoute();
        Station before = (Station) route.stations.get(bus.getCurrentItem());

        TestHost.currentTile(bus).findViewById(R.id.btnReverse).performClick();

        Station after = (Station) route.stations.get(bus.getCurrentItem());
        // The stop must now face another direction yet lie within 100 m of the one shown before
        // the tap.
        assertNotEquals(before.getDirections().get(0), after.getDirections().get(0));
        assertTrue(after.getLocation().distanceTo(before.getLocation()) < 100);
    }

    @Test
    public void longPressMarksAFavoriteThatSurvivesRecreation() throws Exception {
        // The controller is kept so the same activity can be recreated; setup takes it through
        // create, start and resume.
        ActivityController<MontrealMetroBusActivity> controller = Robolectric.buildActivity(MontrealMetroBusActivity.class).setup();
        View tile = TestHost.currentTile(TestHost.pagers(TestHost.showBoard(controller.get())).get(1));
        assertEquals(View.GONE, tile.findViewById(R.id.txtFavorite).getVisibility());
        // A long press toggles the favourite mark: on here, and off again at the end.
        tile.performLongClick();
        assertEquals(View.VISIBLE, tile.findViewById(R.id.txtFavorite).getVisibility());

        // The recreated activity is a new instance, so a mark still shown afterwards was kept
        // outside the old one.
        controller.recreate();
        tile = TestHost.currentTile(TestHost.pagers(TestHost.showBoard(controller.get())).get(1));
        assertEquals(View.VISIBLE, tile.findViewById(R.id.txtFavorite).getVisibility());
        tile.performLongClick();
        assertEquals(View.GONE, tile.findViewById(R.id.txtFavorite).getVisibility());
    }

    @Test
    public void serverDownGivesAToastAndNoRoutesNearGivesTheMessage() throws Exception {
        // With the server stopped before launch, loading the routes fails; the test waits for the
        // toast because the load completes later.
        TestHost.stopServer();
        Robolectric.buildActivity(MontrealMetroBusActivity.class).setup();
        TestHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Unable to load the routes.", ShadowToast.getTextOfLatestToast());

        // A fresh setUp restores the server; a fix far from every route plus a refresh then
        // empties the board and leaves the message as the first child of layTiles.
        TestHost.setUp();
        MontrealMetroBusActivity activity = TestHost.startBoard();
        TestHost.locationFix(activity, 45.60, -73.70); // far from every route
        shadowOf(activity).clickMenuItem(R.id.menuRefresh);
        TestHost.idleUntil(() -> TestHost.pagers(activity).isEmpty());
        ViewGroup tiles = (ViewGroup) activity.findViewById(R.id.layTiles);
        assertEquals("No routes near you.", ((TextView) tiles.getChildAt(0)).getText().toString());
    }

    @Test
    public void betterLocationRules() {
        // The current fix sits at 1,000,000 ms with 50 m accuracy; each case below changes only
        // the new fix's time or accuracy against it.
        Location current = LocationUtils.makeLocation(45.5, -73.5);
        current.setTime(1000000);
        current.setAccuracy(50);
        Location fix = LocationUtils.makeLocation(45.5, -73.5);
        // Any fix beats having none.
        assertTrue(LocationUtils.isBetterLocation(fix, null));
        fix.setTime(1000000 - 3 * 60000);
        fix.setAccuracy(5);
        // Three minutes older loses even at 5 m accuracy, while the same fix at the same time
        // wins.
        assertFalse("much older", LocationUtils.isBetterLocation(fix, current));
        fix.setTime(1000000);
        assertTrue("more accurate", LocationUtils.isBetterLocation(fix, current));
        fix.setAccuracy(500);
        fix.setTime(1000000 + 1000);
        // One second newer at 500 m loses, but three minutes newer wins despite that accuracy.
        assertFalse("newer but much less accurate", LocationUtils.isBetterLocation(fix, current));
        fix.setTime(1000000 + 3 * 60000);
        assertTrue("much newer", LocationUtils.isBetterLocation(fix, current));
    }
}
