// Stand-in for the analytics service's e-commerce transaction: holds what the tracker logs.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only the order id, the total and the items; the affiliation, tax and shipping setters
 * discard their values, and item builders ignore all their arguments.
 */
public class Transaction {
    final String orderId;
    final long totalInMicros;
    final List<Item> items = new ArrayList<Item>();

    private Transaction(String orderId, long totalInMicros) {
        this.orderId = orderId;
        this.totalInMicros = totalInMicros;
    }

    public void addItem(Item item) {
        items.add(item);
    }

    public static class Builder {
        private final Transaction transaction;

        public Builder(String orderId, long totalInMicros) {
            transaction = new Transaction(orderId, totalInMicros);
        }

        public Builder setAffiliation(String affiliation) {
            return this;
        }

        public Builder setTotalTaxInMicros(long tax) {
            return this;
        }

        public Builder setShippingCostInMicros(long shipping) {
            return this;
        }

        public Transaction build() {
            return transaction;
        }
    }

    public static class Item {
        public static class Builder {
            private final Item item = new Item();

            public Builder(String sku, String name, long priceInMicros, long quantity) {
            }

            public Item build() {
                return item;
            }
        }
    }
}
