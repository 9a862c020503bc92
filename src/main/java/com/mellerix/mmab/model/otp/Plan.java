package com.mellerix.mmab.model.otp;

import java.util.Date;

/**
 * Holds one trip-planning result: the plan with its itineraries, and the from and to places of the
 * request.
 */
public class Plan {

    public PlanDescription plan;

    public RequestParameters requestParameters;

    /**
     * Every nested class has a public no-argument constructor and public fields, so instances can
     * be created empty and filled field by field.
     */
    public static class Address {

        public Address() {
        }

        public double lat;

        /**
         * Name of this point.
         */
        public String name;

        public String geometry;

        /**
         * OTP identifier of stop (including agency).
         */
        public StopId stopId;

        public int stopCode;

        public double lon;

    }

    public static class Geometry {

        public Geometry() {
        }

        public String type;

        public double[] coordinates;

    }

    public static class Itinerary {

        public Itinerary() {
        }

        /**
         * Start of trip in UNIX time (i.e., milliseconds since 1/1/1970).
         */
        public long startTime;

        /**
         * Total distance walked in this itinerary.
         */
        public double walkDistance;

        /**
         * Total duration in milliseconds.
         */
        public int duration;

        /**
         * Elevation gained on this itinerary.
         */
        public float elevationGained;

        /**
         * How much time is spent waiting for transit to arrive.
         */
        public int waitingTime;

        /**
         * End of trip in UNIX time (i.e., milliseconds since 1/1/1970).
         */
        public long endTime;

        /**
         * How much time is spent on transit.
         */
        public int transitTime;

        /**
         * How much time is spent walking.
         */
        public int walkTime;

        public float elevationLost;

        public Leg[] legs;

        public int transfers;

        /**
         * Rounds milliseconds to the nearest minute. For example, 90000 ms is 1.5 min and gives 2,
         * while 89999 ms gives 1.
         */
        public int getDurationInMinutes() {
            return Math.round((float) this.duration / 1000f / 60f);
        }

        /**
         * Each call wraps the stored millisecond value in a new Date. Changing the returned Date
         * leaves the field untouched.
         */
        public Date getEndTime() {
            return new Date(this.endTime);
        }

        public Date getStartTime() {
            return new Date(this.startTime);
        }

    }

    public static class Leg {

        public Leg() {
        }

        /**
         * The date and time this leg begins.
         */
        public long startTime;

        /**
         * The leg's origin.
         */
        public Address from;

        /**
         * For transit legs, the headsign of the bus or train being used.
         */
        public String headsign;

        /**
         * For transit leg, the route's long name.
         */
        public String routeLongName;

        /**
         * The distance traveled while traversing the leg.
         */
        public double distance;

        /**
         * For transit leg, the route's text color.
         */
        public String routeTextColor;

        /**
         * The TraverseMode used for this leg.
         */
        public TraverseMode mode;

        public String route;

        /**
         * For transit leg, the route's short name.
         */
        public String routeShortName;

        /**
         * The leg's geometry.
         */
        public LegGeometry legGeometry;

        public String tripId;

        public String agencyId;

        /**
         * For transit leg, the route's color.
         */
        public String routeColor;

        public String agencyTimeZoneOffset;

        /**
         * Date and time when this leg ends.
         */
        public long endTime;

        public String agencyUrl;

        public Address to;

        /**
         * For transit leg, the agency's name.
         */
        public String agencyName;

        /**
         * Uses the same epoch-millisecond conversion as Itinerary, with a new Date on every call.
         */
        public Date getEndTime() {
            return new Date(this.endTime);
        }

        public Date getStartTime() {
            return new Date(this.startTime);
        }

        public int duration;

    }

    public static class LegGeometry {

        public LegGeometry() {
        }

        public String points;

        public int length;

    }

    public static class PlanDescription {

        public PlanDescription() {
        }

        public Address to;

        public Itinerary[] itineraries;

        public String data;

        public Address from;

    }

    public static class RequestParameters {

        public RequestParameters() {
        }

        public String fromPlace;

        public String toPlace;

    }

    public static class StopId {

        public StopId() {
        }

        public int id;

        public String agencyId;

    }

    public static enum TraverseMode {

        WALK,

        SUBWAY,

        BUS;

    }

}
