/*
 * Transit stop model built from a JSON object or a parcel, holding IDs, coordinates, a service
 * warning and departure timestamps grouped by direction. fromJson normalizes names and directions.
 * getLocation lazily builds a cached Location from the coordinates, which DistanceComparator uses.
 */
package com.mellerix.mmab.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.mellerix.mmab.FavoriteStations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Station implements Parcelable {
    public static final Creator CREATOR = new StationCreator();

    /**
     * Cache filled by getLocation and never parcelled, so an unparcelled station rebuilds it on
     * first use.
     */
    private Location location;

    public int stopId;

    public int code;

    /**
     * Latitude.
     */
    public double latitude;
    /**
     * Longitude.
     */
    public double longitude;

    public String name;
    public String serviceWarning;

    /**
     * Maps each direction name to a list of Long timestamps, which fromJson sorts ascending.
     */
    public final Map departures = new HashMap();

    public static Station fromJson(JSONObject object) throws JSONException {
        Station station = new Station();

        station.stopId = object.getInt("stop_id");
        station.code = object.getInt("code");
        station.name = object.getString("name");

        // Drops the eight-character "station " prefix case-insensitively, e.g. "Station Centre"
        // becomes "Centre".
        if (station.name.toLowerCase().startsWith("station "))
            station.name = station.name.substring(8);

        try {
            // If lng fails to parse, both coordinates stay 0.0; if only lat fails, longitude is
            // kept and latitude stays 0.0.
            station.longitude = Double.parseDouble(object.getString("lng"));
            station.latitude = Double.parseDouble(object.getString("lat"));
        } catch (NumberFormatException e) {
            Log.w("station", "Unable to parse long/lat: " + object.getString("lng") + " / " + object.getString("lat"));
        }

        station.serviceWarning = object.getString("service_warning");

        JSONArray departures = object.getJSONArray("departures");

        for (int i = 0; i < departures.length(); i++) {
            JSONObject departureObject = departures.getJSONObject(i);

            String direction = departureObject.getString("direction");

            if (direction.toLowerCase().startsWith("station "))
                direction = direction.substring(8);
            // Runs after the prefix is stripped, so entries for both names merge into one list
            // under "Montmorency".
            if (direction.equals("Henri-Bourassa"))
                direction = "Montmorency";

            JSONArray timestamps = departureObject.getJSONArray("timestamps");

            List departureList = null;

            // Repeated directions append to the existing list, and the sort after each batch keeps
            // it ascending.
            if (station.departures.containsKey(direction)) {
                departureList = (List) station.departures.get(direction);
            } else {
                departureList = new ArrayList(timestamps.length());
                station.departures.put(direction, departureList);
            }

            for (int j = 0; j < timestamps.length(); j++) {
                departureList.add(Long.valueOf(timestamps.getLong(j)));
            }

            Collections.sort(departureList);
        }

        return station;
    }

    public final List getDirections() {
        // Returns a copy of the keys, in HashMap order, which is unspecified.
        return new ArrayList(this.departures.keySet());
    }

    public final List getDepartures(String direction) {
        // Returns the live list, or null for an unknown direction.
        return (List) this.departures.get(direction);
    }

    public final boolean isFavorite() {
        // Membership is checked by code, not by stopId.
        return FavoriteStations.instance.contains(this.code);
    }

    public final Location getLocation() {
        if (location == null) {
            location = new Location("");
            location.setLongitude(this.longitude);
            location.setLatitude(this.latitude);
        }

        return location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(stopId);
        dest.writeInt(code);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(name);
        dest.writeString(serviceWarning);
        // StationCreator reads these fields in the same order; the cached Location is not written.
        dest.writeMap(this.departures);
    }
}
