// Stand-in for the billing library (Android Billing Library by Robot Media): its response codes.
package net.robotmedia.billing;

/**
 * Response code of a billing request.
 */
public enum j {
    RESULT_OK,
    RESULT_USER_CANCELED,
    RESULT_SERVICE_UNAVAILABLE,
    RESULT_BILLING_UNAVAILABLE,
    RESULT_ITEM_UNAVAILABLE,
    RESULT_DEVELOPER_ERROR,
    RESULT_ERROR
}
