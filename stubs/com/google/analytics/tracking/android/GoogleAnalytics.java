// Stand-in for the analytics service: trackers log each hit, none is sent.
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {
    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();
    private Tracker defaultTracker;

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * A new tracker each call, unlike the library's one per id.
     */
    public Tracker getTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    public void setDefaultTracker(Tracker tracker) {
        defaultTracker = tracker;
    }

    Tracker getDefaultTracker() {
        return defaultTracker;
    }
}
