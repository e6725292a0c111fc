// Stand-in for Facebook Audience Network SDK (audience-network-sdk 5.x, not served by Maven Central): NativeBannerAdView (the SDK's own template for a native banner ad).
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;

import standin.ads.StandInAds;

public class NativeBannerAdView {
    public enum Type { HEIGHT_120 }

    public static View render(Context context, NativeBannerAd ad, Type type) {
        TextView v = StandInAds.placeholder(context, ad.getAdvertiserName());
        v.setMinHeight((int) (120 * context.getResources().getDisplayMetrics().density));
        ad.registerViewForInteraction(v, null, Collections.singletonList(v));
        return v;
    }
}
