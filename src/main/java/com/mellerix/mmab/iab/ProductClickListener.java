/*
 * On each click, passes the activity and product ID it was built with, plus true and an empty
 * string, to a_2.a.
 */
package com.mellerix.mmab.iab;

import android.view.View;

import net.robotmedia.billing.a_2;

final class ProductClickListener implements View.OnClickListener {
    private IABActivity activity;
    private final String productId;

    public ProductClickListener(IABActivity activity, String productId) {
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public final void onClick(View v) {
        a_2.a(this.activity, this.productId, true, "");
    }
}
