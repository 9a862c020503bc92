/*
 * Rebuilds a Station from a parcel in the order Station.writeToParcel writes; the Location cache
 * is left null, and getLocation rebuilds it from the coordinates.
 */
package com.mellerix.mmab.model;

import android.os.Parcel;
import android.os.Parcelable;

final class StationCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        Station station = new Station();

        station.stopId = source.readInt();
        station.code = source.readInt();
        station.latitude = source.readDouble();
        station.longitude = source.readDouble();
        station.name = source.readString();
        station.serviceWarning = source.readString();
        // Fills the existing departures map; this class's loader resolves the list values.
        source.readMap(station.departures, this.getClass().getClassLoader());

        return station;
    }

    @Override
    public final Object[] newArray(int size) {
        return new Station[size];
    }
}
