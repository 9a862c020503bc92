// Stand-in for the billing library (Android Billing Library by Robot Media): its purchase states.
package net.robotmedia.billing.b;

/**
 * State of a purchased item.
 */
public enum d {
    PURCHASED,
    CANCELLED,
    REFUNDED,
    EXPIRED
}
