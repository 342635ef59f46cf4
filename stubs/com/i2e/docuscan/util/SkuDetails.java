// Stand-in for Play billing's product details: the store's price list can't be had here, so the
// details carry the sku alone.
package com.i2e.docuscan.util;

public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return sku;
    }

    public String getDescription() {
        return "";
    }

    public String getPrice() {
        return "";
    }
}
