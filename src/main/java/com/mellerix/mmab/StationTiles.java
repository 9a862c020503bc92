package com.mellerix.mmab;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mellerix.mmab.model.DistanceComparator;
import com.mellerix.mmab.model.Route;
import com.mellerix.mmab.model.Station;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds and fills the station tiles shown in the route pagers.
 */
public final class StationTiles {

    private static final int[] ETA_VIEWS = { R.id.txtETA1, R.id.txtETA2 };

    private StationTiles() {
    }

    public static View inflateTile(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.station_tile, null);
    }

    /**
     * Fills the name, the favourite mark and one ETA per direction (up to two), and tags the
     * distance view with the station's location. A long press toggles the favourite.
     */
    @SuppressWarnings("unchecked")
    public static void bindStation(View tile, Station station) {
        ((TextView) tile.findViewById(R.id.txtStationName)).setText(station.name);
        showFavorite(tile, station);
        tile.setOnLongClickListener(new FavoriteClickListener(station));

        Iterator<Map.Entry<String, List<Long>>> directions = station.departures.entrySet().iterator();
        for (int etaId : ETA_VIEWS) {
            TextView eta = (TextView) tile.findViewById(etaId);
            // The tag holds the direction with its departures; updateEta reads it each second.
            eta.setTag(directions.hasNext() ? directions.next() : null);
            eta.setText("");
            updateEta(eta);
        }
        tile.findViewById(R.id.txtDistance).setTag(station.getLocation());
    }

    static void showFavorite(View tile, Station station) {
        tile.findViewById(R.id.txtFavorite).setVisibility(station.isFavorite() ? View.VISIBLE : View.GONE);
    }

    /**
     * Metres below one kilometre, kilometres with one decimal above.
     */
    public static void setDistanceText(TextView view, double lat1, double lon1, double lat2, double lon2) {
        float[] distance = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, distance);
        if (distance[0] < 1000)
            view.setText(Math.round(distance[0]) + " m");
        else
            view.setText(String.format(Locale.US, "%.1f km", distance[0] / 1000));
    }

    public static void setArrowBearing(ArrowView arrow, Location station, Location current) {
        arrow.setBearing(current.bearingTo(station));
    }

    /**
     * Redraws the distance and the arrow of a tile whose distance view is tagged with its
     * station's location.
     */
    static void updateTile(View tile, Location current) {
        TextView distanceText = (TextView) tile.findViewById(R.id.txtDistance);
        // Tiles whose distance view carries no Location tag are skipped.
        Location stationLocation = (Location) distanceText.getTag();
        if ((stationLocation != null) && (current != null)) {
            setDistanceText(distanceText, stationLocation.getLatitude(), stationLocation.getLongitude(), current.getLatitude(), current.getLongitude());
            setArrowBearing((ArrowView) tile.findViewById(R.id.arrowDirection), stationLocation, current);
        }
    }

    /**
     * Shows the direction and the minutes until its first departure still ahead; departures are
     * epoch milliseconds.
     */
    @SuppressWarnings("unchecked")
    public static void updateEta(View view) {
        TextView eta = (TextView) view;
        Map.Entry<String, List<Long>> direction = (Map.Entry<String, List<Long>>) eta.getTag();
        if (direction == null)
            return;
        long now = System.currentTimeMillis();
        for (Long departure : direction.getValue()) {
            if (departure >= now) {
                long minutes = (departure - now) / 60000;
                eta.setText(eta.getContext().getString(R.string.eta, direction.getKey(), minutes));
                return;
            }
        }
        eta.setText(eta.getContext().getString(R.string.no_more_departures, direction.getKey()));
    }

    /**
     * The station needs at least one direction; its first one is used. Candidates are tried
     * nearest-first, and the first station not serving that direction is scrolled to. If none
     * qualify, nothing moves.
     */
    static void scrollToReverseStop(RoutePagerAdapter adapter, Station station)
    {
      String direction = (String)station.getDirections().get(0);
      Route route = adapter.getRoute();
      List<Station> sortedStations = new ArrayList<Station>(route.stations);
      Collections.sort(sortedStations, new DistanceComparator(station));
      // scroll to the nearest station that is not served in the same direction
      for (Station candidate : sortedStations)
      {
        if (candidate.getDirections().contains(direction))
          continue;
        int i = 0;
        Iterator<Station> stationIterator = route.stations.iterator();
        do
        {
          if (!stationIterator.hasNext())
            break;
          Station routeStation = stationIterator.next();
          // Identity compare works because the sorted copy holds the same objects as the route.
          if (routeStation == candidate)
          {
            adapter.getPager().setCurrentItem(i, true);
            return;
          }
          i++;
        }
        while (true);
      }
    }
}
