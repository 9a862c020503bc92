/*
 * Hosts the main screen: fragments go into the top and centre slots tagged with the slot's name,
 * which is how getRoutesFragment and onLocationChanged find them again. On first creation it wires
 * the search field, shows the board and requests routes near the board's current location. While
 * resumed and holding the fine-location permission it takes fixes from every enabled provider,
 * removing them on pause; each fix goes to the board and, when the trip planner is open, to its
 * routing fragment. The menu refreshes the board, opens the trip planner or starts other
 * activities.
 */
package com.mellerix.mmab;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AutoCompleteTextView;

import com.mellerix.mmab.iab.IABActivity;
import com.mellerix.mmab.tripplanner.RoutingFragment;
import com.mellerix.mmab.tripplanner.RoutingMapTab;

/**
 * The launcher: the board of nearby departures with its search field, and the slots that the trip
 * planner's fragments are shown in.
 */
public class MontrealMetroBusActivity extends Activity implements LocationListener {

    /**
     * Request code that onRequestPermissionsResult checks to recognise the answer to the location
     * prompt.
     */
    private static final int LOCATION_REQUEST = 1;

    public final void showFragment(Fragment fragment, FragmentSlot slot, boolean addToBackStack) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Replace drops whatever the slot held; the slot-name tag lets findFragmentByTag find this
        // fragment by slot later.
        transaction.replace(slot.getContainerId(), fragment, slot.name());
        if (addToBackStack)
            transaction.addToBackStack(null);
        // The commit runs later on the main thread, so a caller needing the fragment at once must
        // execute pending transactions, as onCreate does.
        transaction.commit();
    }

    /**
     * The board, or null while the centre slot holds another fragment.
     */
    final RoutesFragment getRoutesFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag(FragmentSlot.CENTER.name());
        return fragment instanceof RoutesFragment ? (RoutesFragment) fragment : null;
    }

    private void loadNearbyRoutes() {
        RoutesFragment fragment = getRoutesFragment();
        if (fragment != null) {
            Location location = fragment.getCurrentLocation();
            // Coordinates are sent as lat and lng; stop code 0 tells RouteLoadTask not to scroll
            // once the routes arrive.
            new RouteLoadTask(this, 0).execute(new String[] { "lat=" + location.getLatitude() + "&lng=" + location.getLongitude() });
        }
    }

    private boolean hasLocationPermission() {
        // Before API 23 permissions are granted at install, so the runtime check is only made from
        // 23 on.
        return Build.VERSION.SDK_INT < 23
                || checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestLocationUpdates() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers; each is asked for fixes with a minimum
        // of 10000 ms and 10 m between them, all sent to this activity.
        for (String provider : locationManager.getProviders(true))
            locationManager.requestLocationUpdates(provider, 10000L, 10.0F, this);
    }

    @Override
    public void onLocationChanged(Location location) {
        RoutesFragment routes = getRoutesFragment();
        if (routes != null)
            routes.updateLocation(location);
        Fragment top = getFragmentManager().findFragmentByTag(FragmentSlot.TOP.name());
        if (top instanceof RoutingFragment)
            ((RoutingFragment) top).setLocation(location);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // Station.isFavorite reads the favourites that this loads.
        FavoriteStations.load(this);

        AutoCompleteTextView search = (AutoCompleteTextView) findViewById(R.id.txtSearch);
        search.setOnItemClickListener(new RouteChoiceListener(this));
        search.setOnEditorActionListener(new SearchActionListener(this));
        // The route list loads in the background and installs the suggestion adapter on the field
        // when it arrives.
        new RouteListTask(search).execute();

        // A recreated activity gets its board back with the routes it had.
        if (savedInstanceState == null) {
            showFragment(new RoutesFragment(), FragmentSlot.CENTER, false);
            // Runs the commit now so that getRoutesFragment, called by loadNearbyRoutes, finds the
            // new board instead of null.
            getFragmentManager().executePendingTransactions();
            loadNearbyRoutes();
        }
        // hasLocationPermission is true below API 23, so requestPermissions is only reached on
        // versions that have it.
        if (!hasLocationPermission())
            requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION }, LOCATION_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Updates start only when the answer is to this prompt and fine location is now granted; a
        // denial leaves the activity without fixes.
        if (requestCode == LOCATION_REQUEST && hasLocationPermission())
            requestLocationUpdates();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers again on every resume because onPause removes all updates for this listener.
        if (hasLocationPermission())
            requestLocationUpdates();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuRefresh:
                loadNearbyRoutes();
                return true;
            case R.id.menuTripPlanner:
                // Both slots change in one back-stack entry, so Back brings the board back.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(FragmentSlot.TOP.getContainerId(), new RoutingFragment(), FragmentSlot.TOP.name());
                transaction.replace(FragmentSlot.CENTER.getContainerId(), new RoutingMapTab(), FragmentSlot.CENTER.name());
                transaction.addToBackStack(null);
                transaction.commit();
                return true;
            case R.id.menuPremium:
                // Premium purchase and the about screen open as separate activities above this
                // one.
                startActivity(new Intent(this, IABActivity.class));
                return true;
            case R.id.menuAbout:
                startActivity(new Intent(this, AboutActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
