// Stand-in for Facebook Audience Network SDK (audience-network-sdk 5.x, not served by Maven Central): NativeAdView (the SDK's own template for a native ad).
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;

import standin.ads.StandInAds;

public class NativeAdView {
    public static View render(Context context, NativeAd ad) {
        TextView v = StandInAds.placeholder(context, ad.getAdvertiserName());
        ad.registerViewForInteraction(v, null, null, Collections.singletonList(v));
        return v;
    }
}
