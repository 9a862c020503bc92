/*
 * Callbacks that a RoutePagerAdapter's tiles use to get the current location and to report tile or
 * reverse-button clicks.
 */
package com.mellerix.mmab;

import android.location.Location;

import com.mellerix.mmab.model.Station;

public interface RouteListener
{
  Location getCurrentLocation();

  void openRouteDetails(RoutePagerAdapter adapter, int position);

  void scrollToReverseStop(RoutePagerAdapter adapter, Station station);
}
