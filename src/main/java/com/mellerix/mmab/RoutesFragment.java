/*
 * Shows routes as a vertical list of one-row pagers, each paging through one route's stations, and
 * adds a heading whenever the route type changes. setRoutes and onCreateView both rebuild the
 * layout through renderRoutes, which also refills pagers, the list shared with TileUpdater for the
 * refresh loop that onResume starts and onPause stops. The fragment is the RouteListener of every
 * adapter it creates: it supplies the current location and opens details or scrolls on tile
 * clicks. Routes and location survive recreation through the saved-instance bundle.
 */
package com.mellerix.mmab;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellerix.mmab.model.Route;
import com.mellerix.mmab.model.Station;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RoutesFragment extends Fragment
  implements RouteListener
{

  private View rootView;
  private List<Route> routes;
  /**
   * Cleared and refilled on each render. The same list instance is handed to the updater, so it
   * must only be mutated, never replaced.
   */
  private final List<RoutePagerAdapter> pagers = new ArrayList<RoutePagerAdapter>(20);
  /**
   * The updater holds the list only weakly, but this fragment keeps it strongly reachable.
   */
  private final TileUpdater updater = new TileUpdater(this.pagers);
  /**
   * onCreate defaults this to a fixed point when nothing was saved, so it is non-null once
   * onCreate has run.
   */
  private Location currentLocation;

  private void renderRoutes()
  {    
    // Without an attached activity there is no context for new views, so rendering is skipped.
    if(getActivity() == null) {
        Log.w(RoutesFragment.class.getSimpleName(), "getActivity() == null");
        return;
    }
    
    Log.d(RoutesFragment.class.getSimpleName(), "renderRoutesImpl");
    // Old adapters are dropped with the old tiles, so the updater and location refresh stop
    // touching removed views.
    this.pagers.clear();
    LinearLayout layTiles = (LinearLayout)this.rootView.findViewById(R.id.layTiles);
    layTiles.setWeightSum(1.0F);
    layTiles.removeAllViews();
    String heading;
    if ((this.routes != null) && (!this.routes.isEmpty()))
    {
      WindowManager windowManager = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
      // Each pager is given the full screen width.
      int width = windowManager.getDefaultDisplay().getWidth();
      heading = "";
      for (Route route : this.routes)
      {
        // a header row starts each group of routes
        if (!heading.equalsIgnoreCase(route.type.toString()))
        {
          heading = route.type.toString().toUpperCase();
          TextView headingView = new TextView(getActivity());
          headingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
          headingView.setTextColor(0xFFBEBEBE);
          headingView.setTypeface(null, Typeface.BOLD);
          headingView.setTextSize(22.0F);
          headingView.setBackgroundColor(0xFF2A2A2A);
          int padding = App.dpToPx(5);
          headingView.setPadding(padding, 0, 0, 0);
          headingView.setText(heading);
          layTiles.addView(headingView);
        }
        // A route with no stations gets its heading but no pager.
        if (route.stations.size() != 0)
        {

            ViewPager pager = new ViewPager(getActivity());
            ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
            layoutParams.height = App.dpToPx(110);
            layoutParams.width = width;
            pager.setLayoutParams(layoutParams);

            RoutePagerAdapter adapter = new RoutePagerAdapter(pager, route);
            // This is set before setAdapter so the listener exists before any tile is
            // instantiated, since instantiateItem calls it without a null check.
            adapter.setListener(this);
            pager.setAdapter(adapter);
            // With a single station the pager already shows page 0, so the search is skipped.
            if (route.stations.size() >= 2)
            {
                // start the pager on the station closest to the current location
                int nearest = 0;
                float nearestDistance = Float.MAX_VALUE;
                for (int i = 0; i < route.stations.size(); i++)
                {
                    float[] distance = new float[1];
                    Station station = (Station)route.stations.get(i);
                    // Picks the station closest to currentLocation; for example, stations at 300
                    // m, 120 m and 450 m select index 1.
                    Location.distanceBetween(this.currentLocation.getLatitude(), this.currentLocation.getLongitude(), station.latitude, station.longitude, distance);
                    if (distance[0] < nearestDistance)
                    {
                        nearest = i;
                        nearestDistance = distance[0];
                    }
                }
                pager.setCurrentItem(nearest);
            }
            layTiles.addView(pager);
            this.pagers.add(adapter);

        }
      }
    }
    else
    {
      TextView messageView = new TextView(getActivity());
      messageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      messageView.setTextColor(0xFFBEBEBE);
      messageView.setTypeface(null, Typeface.BOLD);
      messageView.setTextSize(25.0F);
      // A null list means no routes have been set yet and shows blank text, while an empty list
      // shows the no-routes message.
      if (this.routes == null)
      {
        messageView.setText("");
      }
      else
      {
        int padding = App.dpToPx(5);
        messageView.setPadding(padding, padding, padding, padding);
        messageView.setBackgroundColor(0xFF2A2A2A);
        messageView.setText(R.string.no_routes);
      }
      layTiles.addView(messageView);
    }
  }

  public final Location getCurrentLocation()
  {
    return this.currentLocation;
  }

  /**
   * Moves each pager whose route contains the stop to that station's page, using only the first
   * match per route; pagers without the stop stay where they are.
   */
  public final void scrollToStopCode(int stopCode)
  {
    Log.d(RoutesFragment.class.getSimpleName(), "scrollToStopCode: " + stopCode);
    Iterator pagerIterator = this.pagers.iterator();
    while (pagerIterator.hasNext())
      {
        RoutePagerAdapter adapter = (RoutePagerAdapter)pagerIterator.next();
        int i = 0;
        Iterator stationIterator = adapter.getRoute().stations.iterator();
        do
        {
          if (!stationIterator.hasNext())
            break;
          Station station = (Station)stationIterator.next();
          if (station.code == stopCode)
          {
            adapter.getPager().setCurrentItem(i);
            break;
          }
          i++;
        }
        while (true);
      }
  }

  public final void updateLocation(Location location)
  {
    // A fix that LocationUtils does not judge better than the current one is ignored. Otherwise it
    // is stored and passed to StationTiles.updateTile for every live tile in every pager.
    if (LocationUtils.isBetterLocation(location, this.currentLocation))
    {
      this.currentLocation = location;
      Log.d(RoutesFragment.class.getSimpleName(), "Updating Location");
      Iterator pagerIterator = this.pagers.iterator();
      while (true)
      {
        if (!pagerIterator.hasNext())
          return;
        RoutePagerAdapter adapter = (RoutePagerAdapter)pagerIterator.next();
        Iterator viewIterator = adapter.getViews().iterator();
        while (viewIterator.hasNext())
        {
          View tile = (View)viewIterator.next();
          StationTiles.updateTile(tile, this.currentLocation);
        }
      }
    }
  }

  public final void openRouteDetails(RoutePagerAdapter adapter, int position)
  {
    Intent intent = new Intent(getActivity(), StationDetailsActivity.class);
    // The whole route travels in the intent, and position is the tapped station's index within it.
    intent.putExtra("route", adapter.getRoute());
    intent.putExtra("position", position);
    startActivity(intent);
  }

  public final void scrollToReverseStop(RoutePagerAdapter adapter, Station station)
  {
    StationTiles.scrollToReverseStop(adapter, station);
  }

  public final void scrollToStation(String name)
  {
    Log.d(RoutesFragment.class.getSimpleName(), "scrollToStation: " + name);
    Iterator pagerIterator = this.pagers.iterator();
    while (pagerIterator.hasNext())
      {
        RoutePagerAdapter adapter = (RoutePagerAdapter)pagerIterator.next();
        int i = 0;
        Iterator stationIterator = adapter.getRoute().stations.iterator();
        do
        {
          if (!stationIterator.hasNext())
            break;
          Station station = (Station)stationIterator.next();
          // Only the station name is lower-cased, so name must already be lower-case: "Park" can
          // never match while "park" can. An empty name matches the first station of every route.
          if (station.name.toLowerCase().contains(name))
          {
            adapter.getPager().setCurrentItem(i);
            break;
          }
          i++;
        }
        while (true);
      }
  }

  /**
   * Rebuilds the layout at once, so rootView must already exist; call this only after
   * onCreateView.
   */
  public final void setRoutes(List<Route> routes)
  {
    this.routes = routes;
    renderRoutes();
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Restores what onSaveInstanceState stored; routes stay null if none were saved.
    if (savedInstanceState != null)
    {
      this.routes = savedInstanceState.getParcelableArrayList("routes");
      this.currentLocation = savedInstanceState.getParcelable("currentLocation");
    }
    if (this.currentLocation == null)
    {
      // Fallback fix with an empty provider name, so distance and nearest-station calculations
      // always have a point to use.
      this.currentLocation = new Location("");
      this.currentLocation.setLatitude(45.515308946251573D);
      this.currentLocation.setLongitude(-73.56110572814941D);
    }
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Log.d(RoutesFragment.class.getSimpleName(), "onCreateView()");
      rootView = inflater.inflate(R.layout.tile_list_fragment, container, false);

      // Rebuilds the tiles for routes restored in onCreate or set earlier through setRoutes.
      renderRoutes();

      return rootView;
  }

  public void onPause() {
      super.onPause();
      // Removing the pending messages stops the self-rescheduling updater loop while the fragment
      // is paused.
      updater.removeCallbacksAndMessages(null);
  }

  public void onResume() {
      super.onResume();
      // The first tick fires after one second, and each tick schedules the next.
      updater.scheduleUpdate();
  }

  public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      Log.d(RoutesFragment.class.getSimpleName(), "onSaveInstanceState()");
      if (this.routes != null)
      {
          // Copied into an ArrayList because putParcelableArrayList requires that type and routes
          // may be any List.
          ArrayList<Route> savedRoutes = new ArrayList<Route>(this.routes);
          outState.putParcelableArrayList("routes", savedRoutes);
      }
      if (this.currentLocation != null)
      {
          outState.putParcelable("currentLocation", this.currentLocation);
      }
  }

  public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      Log.d(RoutesFragment.class.getSimpleName(), "onViewCreated()");
}

}
