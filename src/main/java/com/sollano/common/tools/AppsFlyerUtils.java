/*
 * Starts the AppsFlyer SDK with the key read from the manifest meta-data APPFLYER_ID and forwards
 * in-app events to it; init must run before trackEvent.
 */
package com.sollano.common.tools;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.sollano.common.base.BaseApplication;

import java.util.Map;

public class AppsFlyerUtils {
    public static void init(Application application){
        Context context = application.getApplicationContext();
        String ASDK = AppUtils.getMetaValue(context, "APPFLYER_ID");
        // Every callback is empty, so install conversion and attribution data are received but
        // ignored.
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> map) {

            }

            @Override
            public void onInstallConversionFailure(String s) {

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {

            }

            @Override
            public void onAttributionFailure(String s) {

            }
        };
        // The SDK is configured with the key and listener before tracking starts for the
        // application.
        AppsFlyerLib.getInstance().init(ASDK, conversionDataListener, context);
        AppsFlyerLib.getInstance().startTracking(application);
    }

    /**
     * Events go through the application held in BaseApplication, not through a caller's context.
     */
    public static void trackEvent(String event, Map<String, Object> data){
        AppsFlyerLib.getInstance().trackEvent(BaseApplication.application, event, data);
    }

}
