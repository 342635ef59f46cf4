// Stand-in for Play billing's purchase record.
package com.i2e.docuscan.util;

/**
 * The item type is always "inapp" and the developer payload is always empty, whatever was bought.
 */
public class Purchase {
    private final String sku;
    private final String orderId;

    Purchase(String sku, String orderId) {
        this.sku = sku;
        this.orderId = orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getItemType() {
        return "inapp";
    }

    public String getDeveloperPayload() {
        return "";
    }

    @Override
    public String toString() {
        return "Purchase " + sku + " " + orderId;
    }
}
