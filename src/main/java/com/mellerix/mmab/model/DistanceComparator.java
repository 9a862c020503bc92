/*
 * Orders Station objects by distance from a fixed origin station, nearest first.
 */
package com.mellerix.mmab.model;

import android.location.Location;

import java.util.Comparator;

public final class DistanceComparator implements Comparator {
    private final Location origin;

    public DistanceComparator(Station origin) {
        this.origin = origin.getLocation();
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        Station l = (Station) lhs;
        Station r = (Station) rhs;

        // Rounds the metre difference, so 100.3 m against 100.6 m gives round(-0.3) = 0, which
        // counts as equal.
        return Math.round(l.getLocation().distanceTo(this.origin) - r.getLocation().distanceTo(this.origin));
    }
}
