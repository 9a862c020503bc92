/*
 * Static helpers that choose between location fixes, build Location objects from coordinates or
 * geocoded addresses, and join an address into one line of text.
 */
package com.mellerix.mmab;

import android.location.Address;
import android.location.Location;

/**
 * Location helpers of the app.
 */
public final class LocationUtils {

    /**
     * Two minutes in milliseconds, compared with the difference of the fixes' getTime values.
     */
    private static final int TWO_MINUTES = 1000 * 60 * 2;

    private LocationUtils() {
    }

    /**
     * A fix is better when there is none yet, when it is much newer, or when it is newer or more
     * accurate and not much less accurate, from the same provider for a small loss.
     */
    public static boolean isBetterLocation(Location location, Location currentBestLocation) {
        if (currentBestLocation == null)
            return true;

        // Positive when the new fix is newer; a fix taken 150000 ms after the current best passes
        // the two-minute bound and wins at once, whatever its accuracy.
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
        boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
        boolean isNewer = timeDelta > 0;

        if (isSignificantlyNewer)
            return true;
        else if (isSignificantlyOlder)
            return false;

        // getAccuracy is a radius in metres, so larger is worse; the cast truncates, so 10.4
        // against 10.0 gives 0, neither more nor less accurate.
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;
        // Null providers count as equal only to each other, and no method is called on a null
        // provider.
        boolean isFromSameProvider = location.getProvider() == null
                ? currentBestLocation.getProvider() == null
                : location.getProvider().equals(currentBestLocation.getProvider());

        if (isMoreAccurate)
            return true;
        else if (isNewer && !isLessAccurate)
            return true;
        else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider)
            return true;
        return false;
    }

    public static Location makeLocation(double latitude, double longitude) {
        // The empty provider name is kept; only latitude and longitude are set here.
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    public static Location makeLocation(Address address) {
        return makeLocation(address.getLatitude(), address.getLongitude());
    }

    /**
     * The address lines joined by ", ".
     */
    public static String address2String(Address address) {
        StringBuilder builder = new StringBuilder();
        // getMaxAddressLineIndex is inclusive and is -1 for an address without lines, so the loop
        // is skipped and the result is empty.
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (i > 0)
                builder.append(", ");
            builder.append(address.getAddressLine(i));
        }
        return builder.toString();
    }
}
