/*
 * Robolectric tests of the board's search field. setUp starts the board and waits for the field's
 * adapter, and choose drives the field as a user would: it types, waits for filtering, opens the
 * drop-down and taps the suggestion with the given text. Route and stop-code choices are judged by
 * the single pager left on the board, and filterRules calls RouteSearchFilter directly on three
 * hand-built routes.
 */
package com.mellerix.mmab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.mellerix.mmab.model.Route;
import com.mellerix.mmab.model.Station;
import com.mellerix.mmab.model.otp.Routes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.ShadowAppGeocoder.class)
public class SearchTest {

    private MontrealMetroBusActivity activity;
    private AutoCompleteTextView search;

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        activity = TestHost.startBoard();
        search = (AutoCompleteTextView) activity.findViewById(R.id.txtSearch);
        // The adapter appears only once the routes have loaded, which can be after startBoard
        // returns.
        TestHost.idleUntil(() -> search.getAdapter() != null);
    }

    /** Types the query and taps the suggestion that shows the given text. */
    private void choose(String query, String suggestion) throws Exception {
        search.requestFocus();
        search.setText(query);
        ListAdapter adapter = search.getAdapter();
        // Filtering runs off the main thread, so the helper waits until fewer than six suggestions
        // remain before reading them.
        TestHost.idleUntil(() -> adapter.getCount() < 6);
        // Robolectric reports the window as gone, so the field does not open its list by itself.
        search.showDropDown();
        // Idling lets the drop-down fill its list before an item is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A suggestion is found by its toString, e.g. 24 for route 24.
            if (adapter.getItem(i).toString().equals(suggestion)) {
                ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(i);
                return;
            }
        }
        // Reached only when no item carried that text.
        throw new AssertionError(suggestion + " is not offered for " + query);
    }

    private static Route onlyRoute(MontrealMetroBusActivity activity) {
        List<ViewPager> pagers = TestHost.pagers(activity);
        // The chosen route or stop must leave exactly one pager on the board.
        assertEquals(1, pagers.size());
        return ((RoutePagerAdapter) pagers.get(0).getAdapter()).getRoute();
    }

    @Test
    public void choosingARouteShowsItOnTheBoard() throws Exception {
        // Typing 2 offers route 24, and choosing it replaces the board with that route alone once
        // it has loaded.
        choose("2", "24");
        TestHost.idleUntil(() -> TestHost.pagers(activity).size() == 1);
        assertEquals(24, onlyRoute(activity).routeId);
    }

    @Test
    public void choosingAStopCodeShowsItsRouteOnThatStop() throws Exception {
        choose("52403", "52403");
        TestHost.idleUntil(() -> TestHost.pagers(activity).size() == 1);
        ViewPager pager = TestHost.pagers(activity).get(0);
        assertEquals(24, onlyRoute(activity).routeId);
        // A stop code also turns the pager to the station that has that code.
        assertEquals(52403, ((Station) onlyRoute(activity).stations.get(pager.getCurrentItem())).code);
    }

    @Test
    public void searchKeyScrollsToTheStation() {
        search.setText("McGill");
        // The search key needs no suggestion: it scrolls the green line's pager to the station
        // named in the field, with no wait.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ViewPager green = TestHost.pagers(activity).get(0);
        Route route = ((RoutePagerAdapter) green.getAdapter()).getRoute();
        assertEquals("McGill", ((Station) route.stations.get(green.getCurrentItem())).name);
    }

    private static Routes.Route route(int id, String shortName, String longName) {
        Routes.Route route = new Routes.Route();
        route.routeType = new Routes.RouteType();
        route.routeType.id = new Routes.Id();
        route.routeType.id.id = id;
        route.routeType.routeShortName = shortName;
        route.routeType.routeLongName = longName;
        route.routeType.routeType = 3;
        return route;
    }

    private static List<String> filter(RouteSearchAdapter adapter, String query) {
        RouteSearchFilter filter = (RouteSearchFilter) adapter.getFilter();
        // Calling performFiltering and publishResults on this thread skips the worker thread that
        // Filter.filter uses, so the results are there at once.
        filter.publishResults(query, filter.performFiltering(query));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Routes.Route route = (Routes.Route) adapter.getItem(i);
            shown.add(route.routeType.routeShortName + " " + route.routeType.routeLongName);
        }
        return shown;
    }

    @Test
    public void filterRules() {
        Routes routes = new Routes();
        routes.routes = new Routes.Route[] { route(15, "15", "Sainte-Catherine"), route(24, "24", "Sherbrooke"), route(51, "51", "Édouard-Montpetit") };
        RouteSearchAdapter adapter = new RouteSearchAdapter(RuntimeEnvironment.getApplication(), routes);

        assertEquals(List.of("24 Sherbrooke"), filter(adapter, "2"));
        // The lowercase s matches Sainte-Catherine and Sherbrooke, whose only s is a capital, so
        // letters match regardless of case.
        assertEquals(List.of("15 Sainte-Catherine", "24 Sherbrooke"), filter(adapter, "s"));
        // A number from 1 to 1000 matches numbers, and one starting with 5 or 6 also offers the stop code.
        assertEquals(List.of("51 Édouard-Montpetit", "5 Bus Stop Code"), filter(adapter, "5"));
        // 52403 is above 1000, so no route matches by number and only the stop-code entry is
        // offered.
        assertEquals(List.of("52403 Bus Stop Code"), filter(adapter, "52403"));
        // No match shows every route.
        assertEquals(List.of("15 Sainte-Catherine", "24 Sherbrooke", "51 Édouard-Montpetit"), filter(adapter, "zz"));
        // 1001 is just past the range, so neither rule applies and all three routes come back, as
        // when nothing matches.
        assertTrue(filter(adapter, "1001").size() == 3);
    }
}
