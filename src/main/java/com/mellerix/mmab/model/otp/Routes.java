/*
 * Gson-mapped list of routes, where each Route wraps the object under JSON key "RouteType" that
 * holds an ID, names and a numeric type. A route counts as metro when that type is 1, which picks
 * its icon and display name. Routes sort by short name parsed as an integer.
 */
package com.mellerix.mmab.model.otp;

import com.mellerix.mmab.R;
import com.mellerix.mmab.model.MetroLine;
import com.google.gson.annotations.SerializedName;

public class Routes {

    public Route[] routes;

    public static class Id {

        public Id() {
        }

        public int id;

        public String agency;

    }

    public static class Route implements Comparable {

        public Route() {
        }

        @SerializedName("RouteType")
        public RouteType routeType;

        /**
         * Delegates to RouteType's numeric short-name ordering.
         */
        public int compareTo(Routes.Route o) {
            return this.routeType.compareTo(o.routeType);
        }

        public int getIconDrawable() {
            int id = 0;

            if (this.isMetro()) {
                // Metro colour by ID is 1 green, 2 orange, 4 yellow and any other blue; non-metro
                // routes always get the blue bus icon.
                switch (this.routeType.id.id) {
                    case 1:
                        id = R.drawable.metro_green;
                        break;
                    case 2:
                        id = R.drawable.metro_orange;
                        break;
                    case 4:
                        id = R.drawable.metro_yellow;
                        break;
                    default:
                        id = R.drawable.metro_blue;
                        break;
                }
            } else {
                id = R.drawable.bus_blue;
            }

            return id;
        }

        public boolean isMetro() {
            return this.routeType.routeType == 1;
        }

        @Override
        public String toString() {
            // Metro routes show the MetroLine name for their ID, other routes their short name.
            return this.isMetro() ?
                    MetroLine.fromId(this.routeType.id.id).getName() : this.routeType.routeShortName;
        }

        @Override
        public int compareTo(Object o) {
            // The cast means a non-Route argument throws ClassCastException.
            return this.compareTo((Route) o);
        }
    }

    public static class RouteType implements Comparable {

        public RouteType() {
        }

        public Id id;

        public String routeShortName;

        public String routeLongName;

        public int routeType;

        @Override
        public int compareTo(Object o) {
            // parseInt throws NumberFormatException on non-numeric names; "24" against "105" gives
            // -81, so the order is numeric, not text order.
            return Integer.parseInt(this.routeShortName) - Integer.parseInt(((RouteType) o).routeShortName);
        }

        public int compareTo(RouteType o) {
            return Integer.parseInt(this.routeShortName) - Integer.parseInt(o.routeShortName);
        }
    }
}
