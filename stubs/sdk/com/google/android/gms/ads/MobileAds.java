// Stand-in for Google Mobile Ads SDK (play-services-ads 19.x, not served by Maven Central): MobileAds.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static String appId;

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }
}
