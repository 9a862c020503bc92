package com.mellerix.mmab;

import android.view.View;
import android.widget.AdapterView;

import com.mellerix.mmab.model.otp.Routes;

/**
 * Shows the chosen route, or the routes of the chosen bus stop code, on the board.
 */
final class RouteChoiceListener implements AdapterView.OnItemClickListener {

    private final MontrealMetroBusActivity activity;

    RouteChoiceListener(MontrealMetroBusActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Routes.Route route = (Routes.Route) parent.getItemAtPosition(position);
        int routeId = route.routeType.id.id;
        // The filter's extra entry carries the typed stop code as its id.
        if ("Bus Stop Code".equals(route.routeType.routeLongName)) {
            new RouteLoadTask(this.activity, routeId).execute(new String[] { "stop_code=" + routeId });
        } else {
            new RouteLoadTask(this.activity, 0).execute(new String[] { "route_id=" + routeId });
        }
        App.hideKeyboard(this.activity);
    }
}
