/*
 * Implements every method of the interface with an empty body; four are final, so subclasses can
 * override only the item-ID-with-state method and the no-argument one.
 */
package com.mellerix.mmab.iab;

import android.app.PendingIntent;

import net.robotmedia.billing.j;
import net.robotmedia.billing.n;
import net.robotmedia.billing.b.d;

public abstract class BillingListener implements n {
    @Override
    public final void a(PendingIntent pi) {

    }

    @Override
    public final void a(boolean supported) {

    }

    @Override
    public final void b(boolean supported) {

    }

    @Override
    public final void a(String itemId, j response) {

    }

    @Override
    public void a(String itemId, d state) {

    }

    @Override
    public void a() {

    }
}
