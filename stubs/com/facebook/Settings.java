// Stand-in for the Facebook SDK's settings: the install ping is logged, nothing is sent.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class Settings {
    public static void publishInstallAsync(Context context, String applicationId) {
        Log.d("Facebook", "install not published (no service here)");
    }

    /**
     * Ignored in this stub.
     */
    public static void addLoggingBehavior(LoggingBehavior behavior) {
    }
}
