package com.mellerix.mmab;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.AutoCompleteTextView;

import com.google.gson.Gson;
import com.mellerix.mmab.model.otp.Routes;

import java.util.Arrays;

/**
 * Loads every route from the trip-planning server and offers them in the search field.
 */
final class RouteListTask extends AsyncTask {

    private final AutoCompleteTextView searchView;

    RouteListTask(AutoCompleteTextView searchView) {
        this.searchView = searchView;
    }

    /**
     * Any failure returns null and leaves the search field without suggestions.
     */
    private Routes loadRouteList() {
        try {
            String url = App.getAppContext().getString(R.string.otp_url) + "transit/routes";
            Routes routes = new Gson().fromJson(Http.get(url), Routes.class);
            Arrays.sort(routes.routes);
            return routes;
        } catch (Exception e) {
            Log.w(this.getClass().getSimpleName(), "Loading the route list failed", e);
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadRouteList();
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result != null)
            this.searchView.setAdapter(new RouteSearchAdapter(this.searchView.getContext(), (Routes) result));
    }
}
