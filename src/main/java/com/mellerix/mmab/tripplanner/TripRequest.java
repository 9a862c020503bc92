package com.mellerix.mmab.tripplanner;

import android.location.Location;

import java.util.Date;

/**
 * What RoutePlanTask asks the trip planner for. Unless set, the trip leaves now.
 */
final class TripRequest {
	Location origin;
	Location destination;
	/**
	 * The departure time, or the arrival time when arriveBy is set.
	 */
	Date time = new Date();
	boolean arriveBy = false;
}
