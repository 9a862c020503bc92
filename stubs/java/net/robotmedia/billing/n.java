// Stand-in for the billing library (Android Billing Library by Robot Media): its observer interface.
package net.robotmedia.billing;

import android.app.PendingIntent;

import net.robotmedia.billing.b.d;

/**
 * Observer of the billing controller a_2.
 */
public interface n {
    void a(PendingIntent pi);

    /**
     * Billing support has been checked.
     */
    void a(boolean billingSupported);

    /**
     * Subscription support has been checked.
     */
    void b(boolean subscriptionsSupported);

    /**
     * Response to a purchase request of itemId.
     */
    void a(String itemId, j response);

    /**
     * The purchase state of itemId has changed.
     */
    void a(String itemId, d state);

    /**
     * Transactions have been restored.
     */
    void a();
}
