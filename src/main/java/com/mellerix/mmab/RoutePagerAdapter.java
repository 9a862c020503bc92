/*
 * Pages through one route's stations, one tile per station, for a single ViewPager. Each tile is
 * built on demand in instantiateItem, wired to click listeners, and filled with station data plus
 * distance and arrow bearing from the listener's current location. A tile stays in views until
 * destroyItem removes it, and this list is how other code reaches the live tiles to refresh them.
 */
package com.mellerix.mmab;

import android.location.Location;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellerix.mmab.model.Route;
import com.mellerix.mmab.model.Station;
import com.mellerix.mmab.view.MetroLogoView;

import java.util.ArrayList;
import java.util.List;

public final class RoutePagerAdapter extends android.support.v4.view.PagerAdapter
{
  /**
   * Package-private so the click listeners can read it. It must be set before the pager creates
   * any tile, because instantiateItem calls it without a null check.
   */
  RouteListener listener;
  private final Route route;
  private final ViewPager pager;
  /**
   * Holds only the tiles currently attached to the pager.
   */
  private ArrayList<View> views = new ArrayList<View>();

  public RoutePagerAdapter(ViewPager pager, Route route)
  {
    this.pager = pager;
    this.route = route;
  }

  public final ViewPager getPager()
  {
    return this.pager;
  }

  public final void setListener(RouteListener listener)
  {
    this.listener = listener;
  }

  public final Route getRoute()
  {
    return this.route;
  }

  public final List<View> getViews()
  {
    // Returns the live list rather than a copy, so callers see later instantiation and
    // destruction.
    return this.views;
  }

  public final void destroyItem(ViewGroup container, int position, Object object)
  {
    ((ViewPager)container).removeView((View)object);
    this.views.remove(object);
  }

  public final int getCount()
  {
    // The page count equals the station count, so a page index is also the station's index in the
    // route.
    return this.route.stations.size();
  }

  public final void setPrimaryItem(ViewGroup container, int position, Object object)
  {
  }

  public final Object instantiateItem(View container, int position)
  {
    View tile = StationTiles.inflateTile(container.getContext());
    Station station = (Station)this.route.stations.get(position);
    tile.setOnClickListener(new PositionClickListener(this, position));
    View reverseButton = tile.findViewById(R.id.btnReverse);
    reverseButton.setOnClickListener(new ReverseStopClickListener(this, station));
    MetroLogoView logo = (MetroLogoView)tile.findViewById(R.id.metroLogo);
    logo.setRoute(this.route);
    StationTiles.bindStation(tile, station);
    Location stationLocation = station.getLocation();
    Location currentLocation = this.listener.getCurrentLocation();
    TextView distanceText = (TextView)tile.findViewById(R.id.txtDistance);
    StationTiles.setDistanceText(distanceText, stationLocation.getLatitude(), stationLocation.getLongitude(), currentLocation.getLatitude(), currentLocation.getLongitude());
    ArrowView arrow = (ArrowView)tile.findViewById(R.id.arrowDirection);
    StationTiles.setArrowBearing(arrow, stationLocation, currentLocation);
    ((ViewPager)container).addView(tile, 0);
    this.views.add(tile);
    return tile;
  }

  public final boolean isViewFromObject(View view, Object object)
  {
    return view == object;
  }
}
