package com.mellerix.mmab.iab;

import com.mellerix.mmab.R;

/**
 * Products sold on the purchase screen, each with its product id, its button in iap_fragment and
 * its HTML label.
 */
public enum IabProduct {
    REMOVE_ALL_ADS("remove_all_ads", R.id.btnRemoveAllAds, R.string.iap_remove_all_ads),
    TRIP_PLANNER("trip_planner", R.id.btnTripPlanner, R.string.iap_trip_planner),
    REMOVE_ADS_AND_TRIP_PLANNER("remove_ads_and_trip_planner", R.id.btnRemoveAdsAndTripPlanner, R.string.iap_remove_ads_and_trip_planner);

    private final String productId;
    private final int buttonId;
    private final int labelRes;

    IabProduct(String productId, int buttonId, int labelRes) {
        this.productId = productId;
        this.buttonId = buttonId;
        this.labelRes = labelRes;
    }

    public String getProductId() {
        return this.productId;
    }

    public int getButtonId() {
        return this.buttonId;
    }

    /**
     * String resource holding the button's label as HTML.
     */
    public int getLabelRes() {
        return this.labelRes;
    }

    /**
     * The product with the given id, or null when there is none.
     */
    public static IabProduct fromProductId(String productId) {
        for (IabProduct product : values()) {
            if (product.productId.equals(productId)) {
                return product;
            }
        }
        return null;
    }
}
