/*
 * Screen with one button per IabProduct. onCreate labels the buttons, shows a progress dialog,
 * disables every button and calls a_2.a(this). The callback a(boolean) dismisses the dialog and,
 * when true, re-enables the buttons except those whose product check returns true. The callback
 * a(String, j) disables matching buttons on a RESULT_OK response, sets RESULT_OK and finishes; any
 * other response shows a toast.
 */
package com.mellerix.mmab.iab;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.mellerix.mmab.R;

import net.robotmedia.billing.a_2;
import net.robotmedia.billing.j;
import net.robotmedia.billing.b.d;

public class IABActivity extends net.robotmedia.billing.a.a {
    private ProgressDialog progressDialog;

    /**
     * Assumes every product's button ID exists in the iap_fragment layout; for a missing view
     * findViewById returns null and setEnabled throws.
     */
    private void setButtonsEnabled(boolean enabled) {
        for (IabProduct product : IabProduct.values()) {
            View button = this.findViewById(product.getButtonId());
            button.setEnabled(enabled);
        }
    }

    @Override
    public final void a(String itemId, d state) {
        Log.i(this.getClass().getSimpleName(), "Purchase state: " + itemId + " -> " + state.toString());
    }

    @Override
    public final void a(String itemId, j response) {
        Log.i(this.getClass().getSimpleName(), "Purchase Response: " + itemId + " -> " + response.toString());

        if (response.equals(j.RESULT_OK)) {
            IabProduct product = IabProduct.fromProductId(itemId);

            // For the combined product all buttons are disabled; for any other, only its own
            // button and the combined product's button, so TRIP_PLANNER leaves REMOVE_ALL_ADS
            // enabled.
            if (product.equals(IabProduct.REMOVE_ADS_AND_TRIP_PLANNER)) {
                this.setButtonsEnabled(false);
            } else {
                View button = this.findViewById(product.getButtonId());
                button.setEnabled(false);
                button = this.findViewById(IabProduct.REMOVE_ADS_AND_TRIP_PLANNER.getButtonId());
                button.setEnabled(false);
            }

            // The caller receives RESULT_OK; on any other response the activity stays open and
            // only a toast is shown.
            this.setResult(RESULT_OK);

            this.finish();
        } else {
            Toast.makeText(this, R.string.iap_failed, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void a(boolean supported) {
        Log.i(this.getClass().getSimpleName(), "Billing support: " + supported);

        // The null check guards a call that arrives before onCreate has created the dialog.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }

        if (supported) {
            // Everything is enabled first, and each true check below only disables; with just
            // REMOVE_ALL_ADS true, its button and the combined one go off while TRIP_PLANNER stays
            // on.
            this.setButtonsEnabled(true);

            if (a_2.a(this, IabProduct.REMOVE_ADS_AND_TRIP_PLANNER.getProductId())) {
                this.setButtonsEnabled(false);
            }

            if (a_2.a(this, IabProduct.REMOVE_ALL_ADS.getProductId())) {
                View button = this.findViewById(IabProduct.REMOVE_ALL_ADS.getButtonId());
                button.setEnabled(false);
                button = this.findViewById(IabProduct.REMOVE_ADS_AND_TRIP_PLANNER.getButtonId());
                button.setEnabled(false);
            }

            if (a_2.a(this, IabProduct.TRIP_PLANNER.getProductId())) {
                View button = this.findViewById(IabProduct.TRIP_PLANNER.getButtonId());
                button.setEnabled(false);
                button = this.findViewById(IabProduct.REMOVE_ADS_AND_TRIP_PLANNER.getButtonId());
                button.setEnabled(false);
            }
        } else {
            this.setButtonsEnabled(false);
            Toast.makeText(this, R.string.iap_unsupported, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void b(boolean supported) {
        Log.i(this.getClass().getSimpleName(), "Subscription support: " + supported);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.iap_fragment);
        this.setTitle(R.string.iap_premium_features);

        this.progressDialog = ProgressDialog.show(this, this.getString(R.string.please_wait), this.getString(R.string.iap_progress_content));
        // Cancelable, so the user can dismiss the dialog without waiting for the callback.
        this.progressDialog.setCancelable(true);

        // Setup labels for the buttons and click listeners
        for (IabProduct product : IabProduct.values()) {
            Button button = (Button) this.findViewById(product.getButtonId());
            button.setOnClickListener(new ProductClickListener(this, product.getProductId()));
            button.setText(Html.fromHtml(this.getString(product.getLabelRes())));
        }

        // The buttons stay disabled until a(boolean) runs with true.
        this.setButtonsEnabled(false);

        a_2.a(this);
    }
}
