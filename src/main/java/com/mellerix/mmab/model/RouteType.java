/*
 * Route kinds; Route.fromJson maps unrecognized type strings to Unknown.
 */
package com.mellerix.mmab.model;

public enum RouteType {
    Metro,
    Bus,
    Unknown

}
