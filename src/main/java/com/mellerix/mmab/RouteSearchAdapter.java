/*
 * Feeds the search field's drop-down: it starts with every route as its items, gives the field a
 * custom filter built on this adapter, and draws each row as the default one-line text with the
 * route's icon on its left.
 */
package com.mellerix.mmab;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.mellerix.mmab.model.otp.Routes;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Route suggestions of the search field, each row with the route's icon.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
final class RouteSearchAdapter extends ArrayAdapter {

    /**
     * Every route, sorted; the filter matches against these.
     */
    final Routes routeData;

    // Made once, so every getFilter call returns the same filter.
    private final Filter filter = new RouteSearchFilter(this);

    RouteSearchAdapter(Context context, Routes routeData) {
        // A copy into an ArrayList, because ArrayAdapter's add, remove and clear need a resizable
        // list and Arrays.asList gives a fixed-size one.
        super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList(Arrays.asList(routeData.routes)));
        this.routeData = routeData;
    }

    @Override
    public Filter getFilter() {
        return this.filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        Routes.Route route = (Routes.Route) getItem(position);
        // The zeros leave the top, right and bottom sides without a drawable.
        row.setCompoundDrawablesWithIntrinsicBounds(route.getIconDrawable(), 0, 0, 0);
        return row;
    }
}
