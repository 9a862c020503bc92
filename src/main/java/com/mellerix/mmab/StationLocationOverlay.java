/*
 * A map my-location overlay that lets the overlay handle each location fix first, then passes the
 * same fix to the station details activity.
 */
package com.mellerix.mmab;

import android.content.Context;
import android.location.Location;

import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;

final class StationLocationOverlay extends MyLocationOverlay
{
  private StationDetailsActivity activity;

  StationLocationOverlay(StationDetailsActivity activity, Context context, MapView mapView)
  {
    super(context, mapView);
    this.activity = activity;
  }

  @Override
  public final synchronized void onLocationChanged(Location location)
  {
    super.onLocationChanged(location);
    activity.updateLocation(location);
  }
}
