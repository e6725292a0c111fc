// Stand-in for Facebook app events (com.facebook.appevents.AppEventsLogger of facebook-core).
// facebook-core 5.15.3 resolves on Maven Central, but needs com.android.support:support-core-utils
// 27 (LocalBroadcastManager), which Central does not serve, a Facebook app id in the manifest, and
// it sends the events to graph.facebook.com. Nothing is sent here: activation is logged.
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class AppEventsLogger {
    public static void activateApp(Application application) {
        Log.d("AppEventsLogger", "activateApp " + application.getPackageName());
    }
}
