// Stand-in for the AppsFlyer SDK (af-android-sdk 4.x, not served by Maven Central): AppsFlyerLib.
// Nothing is sent: the install is reported as organic and events are logged.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private AppsFlyerConversionListener listener;
    private boolean tracking;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener conversionListener, Context context) {
        listener = conversionListener;
        return this;
    }

    public void startTracking(Application application) {
        if (tracking) return;
        tracking = true;
        if (listener != null) {
            Map<String, String> data = new HashMap<>();
            data.put("af_status", "Organic");
            listener.onInstallConversionDataLoaded(data);
        }
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d("AppsFlyer", eventName + " " + eventValues);
    }
}
