/*
 * Transit route with an ID, a name, a type and ordered stations, built from a JSON object or a
 * parcel and sorted by routeId in ascending order.
 */
package com.mellerix.mmab.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Route implements Parcelable, Comparable {
    /**
     * RouteCreator reads the fields in the order writeToParcel writes them.
     */
    public static final Creator CREATOR = new RouteCreator();

    public int routeId;
    public String name;

    public final List stations = new ArrayList(10);

    public RouteType type;

    public static Route fromJson(JSONObject object) throws JSONException {
        Route route = new Route();

        route.routeId = object.getInt("route_id");
        route.name = object.getString("name");

        String type = object.getString("type");

        // Case-insensitive match; any other string, e.g. "tram", logs a warning and becomes
        // Unknown.
        if (type.equalsIgnoreCase("metro")) {
            route.type = RouteType.Metro;
        } else if (type.equalsIgnoreCase("bus")) {
            route.type = RouteType.Bus;
        } else {
            Log.w("route", "Unknown route type: " + type);
            route.type = RouteType.Unknown;
        }

        // Stations are added in array order; getJSONArray and the getters above throw
        // JSONException on a missing key.
        JSONArray stations = object.getJSONArray("stations");

        for (int i = 0; i < stations.length(); i++) {
            JSONObject stationObject = stations.getJSONObject(i);

            Station station = Station.fromJson(stationObject);
            route.stations.add(station);
        }

        return route;
    }

    @Override
    public int compareTo(Object obj) {
        // Subtraction gives ascending ID order, e.g. 5 against 12 yields -7.
        return this.routeId - ((Route) obj).routeId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(routeId);
        dest.writeString(name);
        dest.writeTypedList(stations);
        // Written by enum name and read back with valueOf; a null type throws here.
        dest.writeString(type.name());
    }
}
