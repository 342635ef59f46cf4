// Stand-in for the analytics service's activity tracker: start and stop are logged, none is sent.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Activity start and stop are only logged and setContext is ignored; getTracker gives the default
 * tracker, or else a fresh "default" one.
 */
public class EasyTracker {
    private static final EasyTracker INSTANCE = new EasyTracker();

    public static EasyTracker getInstance() {
        return INSTANCE;
    }

    public static Tracker getTracker() {
        Tracker tracker = GoogleAnalytics.getInstance(null).getDefaultTracker();
        return tracker != null ? tracker : GoogleAnalytics.getInstance(null).getTracker("default");
    }

    public void setContext(Context context) {
    }

    public void activityStart(Activity activity) {
        Log.d("Analytics", "start " + activity.getClass().getSimpleName());
    }

    public void activityStop(Activity activity) {
        Log.d("Analytics", "stop " + activity.getClass().getSimpleName());
    }
}
