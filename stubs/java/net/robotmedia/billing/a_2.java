// Stand-in for the billing library (Android Billing Library by Robot Media): its billing controller.
// There is no store behind it: billing is reported as supported, nothing is owned and every
// purchase is answered with RESULT_SERVICE_UNAVAILABLE, unless a test changes that.
package net.robotmedia.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.robotmedia.billing.b.d;

/**
 * Billing controller. Answers to observers are posted to the main looper, so they arrive after
 * the caller (e.g. an activity's onCreate) has returned.
 */
public final class a_2 {
    private static final List<n> observers = new ArrayList<n>();
    private static final Set<String> owned = new HashSet<String>();
    private static j purchaseResponse = j.RESULT_SERVICE_UNAVAILABLE;

    private a_2() {
    }

    public static void register(n observer) {
        observers.add(observer);
    }

    public static void unregister(n observer) {
        observers.remove(observer);
    }

    /**
     * Checks billing support; every registered observer is told a(true).
     */
    public static void a(Context context) {
        post(new Runnable() {
            @Override
            public void run() {
                for (n observer : new ArrayList<n>(observers)) {
                    observer.a(true);
                }
            }
        });
    }

    /**
     * Whether itemId is owned.
     */
    public static boolean a(Context context, String itemId) {
        return owned.contains(itemId);
    }

    /**
     * Requests the purchase of itemId. Observers get the response; only on RESULT_OK the item
     * becomes owned and observers are told it is PURCHASED.
     */
    public static void a(Activity activity, final String itemId, boolean confirm, String developerPayload) {
        final j response = purchaseResponse;
        post(new Runnable() {
            @Override
            public void run() {
                for (n observer : new ArrayList<n>(observers)) {
                    observer.a(itemId, response);
                }
                if (response == j.RESULT_OK) {
                    owned.add(itemId);
                    for (n observer : new ArrayList<n>(observers)) {
                        observer.a(itemId, d.PURCHASED);
                    }
                }
            }
        });
    }

    /**
     * For tests only: marks itemId as owned or not.
     */
    public static void setOwned(String itemId, boolean isOwned) {
        if (isOwned) {
            owned.add(itemId);
        } else {
            owned.remove(itemId);
        }
    }

    /**
     * For tests only: the response given to later purchase requests.
     */
    public static void setPurchaseResponse(j response) {
        purchaseResponse = response;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
