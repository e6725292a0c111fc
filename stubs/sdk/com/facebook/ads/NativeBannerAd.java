// Stand-in for Facebook Audience Network SDK (audience-network-sdk 5.x, not served by Maven Central): NativeBannerAd.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View adView, MediaView icon, List<View> clickable) {
        register(adView, null, clickable);
    }
}
