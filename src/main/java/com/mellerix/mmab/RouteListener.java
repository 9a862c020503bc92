package com.mellerix.mmab;

import android.location.Location;

import com.mellerix.mmab.model.Station;

public abstract interface RouteListener
{
  /**
   * Location used to compute distances and arrows on tiles.
   */
  public abstract Location getCurrentLocation();

  /**
   * Called when a tile is clicked, with its page position.
   */
  public abstract void openRouteDetails(RoutePagerAdapter adapter, int position);

  /**
   * Called when a tile's reverse button is clicked.
   */
  public abstract void scrollToReverseStop(RoutePagerAdapter adapter, Station station);
}
