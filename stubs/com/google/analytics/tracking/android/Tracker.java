// Stand-in for the analytics service's tracker: each hit is logged under "Analytics", none is sent.
package com.google.analytics.tracking.android;

import android.util.Log;

/**
 * Hits, campaign and referrer are only logged under "Analytics" with the tracking id, and nothing
 * is sent.
 */
public class Tracker {
    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    private void hit(String what) {
        Log.d("Analytics", trackingId + " " + what);
    }

    public void sendEvent(String category, String action, String label, Long value) {
        hit("event " + category + "/" + action + "/" + label);
    }

    public void sendView(String screen) {
        hit("view " + screen);
    }

    public void setCampaign(String campaign) {
        hit("campaign " + campaign);
    }

    public void setReferrer(String referrer) {
        hit("referrer " + referrer);
    }

    public void sendTransaction(Transaction transaction) {
        hit("transaction " + transaction.orderId + " total " + transaction.totalInMicros);
    }
}
