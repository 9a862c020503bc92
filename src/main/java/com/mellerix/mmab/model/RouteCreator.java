/*
 * Rebuilds a Route from a parcel in the order Route.writeToParcel writes: ID, name, stations, type
 * name.
 */
package com.mellerix.mmab.model;

import android.os.Parcel;
import android.os.Parcelable;

final class RouteCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        Route route = new Route();
        route.routeId = source.readInt();
        route.name = source.readString();
        source.readTypedList(route.stations, Station.CREATOR);
        // valueOf throws IllegalArgumentException for a name that isn't a RouteType constant.
        route.type = RouteType.valueOf(source.readString());

        return route;
    }

    @Override
    public final Object[] newArray(int size) {
        return new Route[size];
    }
}
