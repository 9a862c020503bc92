// Stand-in for the billing library (Android Billing Library by Robot Media): its billing activity.
package net.robotmedia.billing.a;

import android.app.Activity;
import android.app.PendingIntent;
import android.os.Bundle;

import net.robotmedia.billing.a_2;
import net.robotmedia.billing.n;

/**
 * Activity that observes the billing controller while it exists: registered in onCreate,
 * unregistered in onDestroy.
 */
public abstract class a extends Activity implements n {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a_2.register(this);
    }

    @Override
    protected void onDestroy() {
        a_2.unregister(this);
        super.onDestroy();
    }

    @Override
    public void a(PendingIntent pi) {

    }

    @Override
    public void a() {

    }
}
