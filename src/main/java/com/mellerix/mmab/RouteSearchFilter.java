/*
 * Filters the adapter's route list as the user types, doing the matching on the Filter's worker
 * thread and then replacing the adapter's contents on the UI thread. A query that parses to a
 * number from 1 to 1000 matches route short names by prefix; any other query matches long names by
 * case-insensitive prefix. Queries that begin with 5 or 6 also get a synthetic bus-stop-code
 * entry. When nothing matches, every route is shown.
 */
package com.mellerix.mmab;

import android.widget.Filter;

import com.mellerix.mmab.model.otp.Routes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class RouteSearchFilter extends Filter
{
    private RouteSearchAdapter adapter;

    RouteSearchFilter(RouteSearchAdapter adapter)
    {
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    protected final Filter.FilterResults performFiltering(CharSequence constraint)
    {
      Filter.FilterResults results = new Filter.FilterResults();
      int count = 0;
      if (constraint != null)
      {
          String query = constraint.toString().toLowerCase();
          ArrayList matches = new ArrayList();
          results.values = matches;
          // Stays 0 for non-numeric input, which sends the query to the long-name branch.
          int code = 0;
          try
          {
              code = Integer.parseInt(query);
          }
          catch (NumberFormatException e)
          {
              // not a numeric query
          }
          // For example, "24" gives code 24 and matches short names starting with "24", while
          // "1001" or "abc" are matched against lower-cased long names.
          if ((code <= 0) || (code > 1000))
          {
              Routes.Route[] allRoutes = adapter.routeData.routes;
              int length = allRoutes.length;
              for (int i = 0; i < length; i++)
              {
                  Routes.Route route = allRoutes[i];
                  if (route.routeType.routeLongName.toLowerCase().startsWith(query))
                      matches.add(route);
              }
          }
          else
          {
              Routes.Route[] allRoutes = adapter.routeData.routes;
              int length = allRoutes.length;
              for (int i = 0; i < length; i++)
              {
                   Routes.Route route = allRoutes[i];
                   if (route.routeType.routeShortName.startsWith(query))
                       matches.add(route);
              }
          }
          // This check is independent of the numeric one: "52345" adds an entry with code 52345,
          // but a non-numeric query such as "5a" adds one with code 0.
          if ((query.startsWith("5")) || (query.startsWith("6")))
          {
              // extra entry for searching by bus stop code
              Routes.Route route = new Routes.Route();
              route.routeType = new Routes.RouteType();
              route.routeType.id = new Routes.Id();
              route.routeType.id.agency = "STM";
              route.routeType.id.id = code;
              route.routeType.routeLongName = "Bus Stop Code";
              route.routeType.routeShortName = Integer.toString(code);
              matches.add(route);
          }
          count = matches.size();

      }
      // A null constraint leaves count at 0 and values null, which publishResults treats as no
      // matches.
      results.count = count;
      return results;
    }

    protected final void publishResults(CharSequence constraint, Filter.FilterResults result)
    {
        this.adapter.clear();
        // With no matches, whether from a null constraint or an empty list, the full route list is
        // shown instead of an empty one.
        if ((result != null) && (result.count > 0))
        {
            @SuppressWarnings("unchecked")
            List<Object> list = (List<Object>)result.values;
            this.adapter.addAll(list);
        }
        else
        {
            this.adapter.addAll(Arrays.asList(this.adapter.routeData.routes));
        }
        this.adapter.notifyDataSetChanged();
    }
}
