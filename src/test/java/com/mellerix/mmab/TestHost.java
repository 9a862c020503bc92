package com.mellerix.mmab;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.mellerix.mmab.model.Station;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part under Robolectric: the transit stand-in server, the geocoder's answers, the
 * location permission, background tasks run to rest, and the SDK-sandbox flag that
 * LocalActivityManager trips over.
 */
public final class TestHost {

    /** Answers of the app's geocoder: address lookups by the text asked, reverse ones by "lat,lon". */
    public static final Map<String, List<Address>> GEOCODER = new HashMap<>();

    private TestHost() {
    }

    @Implements(Geocoder.class)
    public static class ShadowAppGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            return GEOCODER.getOrDefault(name, new ArrayList<Address>());
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return GEOCODER.getOrDefault(String.format(Locale.US, "%.4f,%.4f", latitude, longitude), new ArrayList<Address>());
        }
    }

    public static Address address(String line, double latitude, double longitude) {
        Address address = new Address(Locale.CANADA);
        address.setAddressLine(0, line);
        address.setAddressLine(1, "Montréal, QC");
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    /** Sets the host up before the app's first screen starts. */
    public static void setUp() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Spinners select as on a device, after layout, rather than calling their listener at once.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Background tasks run on this thread; their results still wait for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // LocalActivityManager.startActivity fails in the platform's SDK-sandbox check otherwise.
        Class<?> flags = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
        Field featureFlags = Class.forName("com.android.sdksandbox.flags.Flags").getDeclaredField("FEATURE_FLAGS");
        featureFlags.setAccessible(true);
        featureFlags.set(null, Proxy.newProxyInstance(flags.getClassLoader(), new Class<?>[] { flags }, (proxy, method, args) -> false));
        startServer(Uri.parse(application.getString(R.string.api_url)).getPort());
    }

    private static void startServer(int port) throws Exception {
        try (Socket socket = new Socket("localhost", port)) {
            return; // already running
        } catch (Exception notRunning) {
            // start it below
        }
        Process server = new ProcessBuilder("java", "stubs/TransitServer.java", Integer.toString(port)).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        String line = out.readLine();
        if (line == null || !line.contains("listening"))
            throw new IllegalStateException("TransitServer did not start: " + line);
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
    }

    /** Stops the transit stand-in server, whoever started it; the next setUp starts it again. */
    public static void stopServer() {
        ProcessHandle.allProcesses().filter(p -> p.info().commandLine().orElse("").contains("stubs/TransitServer.java"))
                .forEach(p -> {
                    p.destroyForcibly();
                    p.onExit().join();
                });
    }

    /** Starts the launcher and waits until its board shows the routes near the default position. */
    public static MontrealMetroBusActivity startBoard() throws Exception {
        return showBoard(Robolectric.buildActivity(MontrealMetroBusActivity.class).setup().get());
    }

    public static MontrealMetroBusActivity showBoard(MontrealMetroBusActivity activity) throws InterruptedException {
        idleUntil(() -> activity.getRoutesFragment().getView().findViewById(R.id.txtDistance) != null);
        return activity;
    }

    /** The route pagers of the board, in the order shown. */
    public static List<ViewPager> pagers(Activity activity) {
        List<ViewPager> pagers = new ArrayList<>();
        ViewGroup tiles = (ViewGroup) activity.findViewById(R.id.layTiles);
        for (int i = 0; i < tiles.getChildCount(); i++)
            if (tiles.getChildAt(i) instanceof ViewPager)
                pagers.add((ViewPager) tiles.getChildAt(i));
        return pagers;
    }

    /** The tile that a pager shows now. */
    public static View currentTile(ViewPager pager) {
        RoutePagerAdapter adapter = (RoutePagerAdapter) pager.getAdapter();
        Station station = (Station) adapter.getRoute().stations.get(pager.getCurrentItem());
        for (View tile : adapter.getViews())
            if (((Location) tile.findViewById(R.id.txtDistance).getTag()) == station.getLocation())
                return tile;
        throw new AssertionError("no tile for " + station.name);
    }

    /** The device's location provider gives a new fix. */
    public static void locationFix(Activity activity, double latitude, double longitude) {
        Location fix = LocationUtils.makeLocation(latitude, longitude);
        fix.setProvider(LocationManager.GPS_PROVIDER);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work done on other threads. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
