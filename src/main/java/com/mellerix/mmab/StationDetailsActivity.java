/*
 * Shows one route's station tiles in a pager above a map, opening on the station given in the
 * intent and centring the map on it. As the adapter's RouteListener it centres the map on a
 * station when asked for its details and moves the pager on a reverse-stop request. A location
 * overlay, active only between onResume and onPause, passes fixes that redraw each tile's distance
 * and arrow.
 */
package com.mellerix.mmab;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.mellerix.mmab.model.Route;
import com.mellerix.mmab.model.Station;

/**
 * A route's station tiles above a map centred on the station shown. Extras: "route", the Route,
 * and "position", the station to open on.
 */
public class StationDetailsActivity extends MapActivity implements RouteListener {

    private Route route;
    private RoutePagerAdapter adapter;
    private MapView mapView;
    private StationLocationOverlay locationOverlay;
    /**
     * The last fix, or the board's default position until one comes.
     */
    private Location currentLocation = LocationUtils.makeLocation(45.515308946251573D, -73.56110572814941D);

    @Override
    public Location getCurrentLocation() {
        return this.currentLocation;
    }

    @Override
    public void openRouteDetails(RoutePagerAdapter adapter, int position) {
        // The adapter argument is unused; only the position picks the station to centre on.
        centerMapOn(position);
    }

    @Override
    public void scrollToReverseStop(RoutePagerAdapter adapter, Station station) {
        StationTiles.scrollToReverseStop(adapter, station);
    }

    final void centerMapOn(int position) {
        Station station = (Station) this.route.stations.get(position);
        // GeoPoint takes microdegrees as ints, so a latitude of 45.5 becomes 45500000; the cast
        // truncates any finer fraction.
        this.mapView.getController().animateTo(new GeoPoint((int) (station.latitude * 1E6), (int) (station.longitude * 1E6)));
    }

    /**
     * Each fix from the map's location overlay redraws the tiles' distances and arrows.
     */
    final void updateLocation(Location location) {
        this.currentLocation = location;
        // Only the tile views the adapter currently holds are redrawn.
        for (View tile : this.adapter.getViews())
            StationTiles.updateTile(tile, location);
    }

    @Override
    protected boolean isRouteDisplayed() {
        // Tells the maps library that no route is drawn on this map.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.station_details_activity);
        // The title and the pager both read this route, so the "route" extra must be present.
        this.route = (Route) getIntent().getParcelableExtra("route");
        setTitle(this.route.name);

        this.mapView = (MapView) findViewById(R.id.map);
        // zoomToSpan takes microdegrees, so this asks for a span of about 0.01 by 0.015 degrees.
        this.mapView.getController().zoomToSpan(10000, 15000);
        this.locationOverlay = new StationLocationOverlay(this, this, this.mapView);
        this.mapView.getOverlays().add(this.locationOverlay);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        this.adapter = new RoutePagerAdapter(pager, this.route);
        this.adapter.setListener(this);
        pager.setAdapter(this.adapter);
        pager.setOnPageChangeListener(new ActivityScrollCallback(this));
        // Without the extra the pager opens on the first station, position 0.
        int position = getIntent().getIntExtra("position", 0);
        pager.setCurrentItem(position);
        centerMapOn(position);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fixes from the overlay reach updateLocation only while it is enabled; onPause disables
        // it again.
        this.locationOverlay.enableMyLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.locationOverlay.disableMyLocation();
    }
}
