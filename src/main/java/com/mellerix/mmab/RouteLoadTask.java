package com.mellerix.mmab;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.mellerix.mmab.model.Route;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads routes from the transit server into the board. The query is "lat=..&lng=..",
 * "route_id=.." or "stop_code=.."; a stop code given here is scrolled to once the routes show.
 */
final class RouteLoadTask extends AsyncTask {

    private final MontrealMetroBusActivity activity;
    private final int stopCode;

    RouteLoadTask(MontrealMetroBusActivity activity, int stopCode) {
        this.activity = activity;
        this.stopCode = stopCode;
    }

    /**
     * Any failure returns null, which the caller treats as "not loaded".
     */
    private List<Route> loadRoutes(String query) {
        try {
            String url = App.getAppContext().getString(R.string.api_url) + "routes?" + query;
            JSONArray array = new JSONArray(Http.get(url));
            List<Route> routes = new ArrayList<Route>(array.length());
            for (int i = 0; i < array.length(); i++)
                routes.add(Route.fromJson(array.getJSONObject(i)));
            Collections.sort(routes);
            return routes;
        } catch (Exception e) {
            Log.w(this.getClass().getSimpleName(), "Loading routes failed", e);
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object[] query) {
        return loadRoutes((String) query[0]);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(Object result) {
        RoutesFragment fragment = this.activity.getRoutesFragment();
        if (result == null) {
            Toast.makeText(this.activity, R.string.routes_error, Toast.LENGTH_SHORT).show();
        } else if (fragment != null) {
            fragment.setRoutes((List<Route>) result);
            if (this.stopCode != 0)
                fragment.scrollToStopCode(this.stopCode);
        }
    }
}
