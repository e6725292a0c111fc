// Stand-in for Facebook Audience Network SDK (audience-network-sdk 5.x, not served by Maven Central): NativeAdsManager (a batch of placeholder native ads).
package com.facebook.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import standin.ads.StandInAds;

public class NativeAdsManager {
    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError error);
    }

    private final Context context;
    private final String placementId;
    private final int count;
    private final List<NativeAd> ads = new ArrayList<>();
    private Listener listener;
    private int next;

    public NativeAdsManager(Context context, String placementId, int count) {
        this.context = context;
        this.placementId = placementId;
        this.count = count;
    }

    public void setListener(Listener l) {
        listener = l;
    }

    public void loadAds(NativeAdBase.MediaCacheFlag flag) {
        StandInAds.post(() -> {
            if (listener == null) return;
            if (StandInAds.noFill()) {
                listener.onAdError(AdError.NO_FILL);
                return;
            }
            ads.clear();
            next = 0;
            // Each successful load yields exactly count copies of the same placeholder ad,
            // whatever the placement.
            for (int i = 0; i < count; i++) {
                NativeAd ad = new NativeAd(context, placementId);
                ad.markLoaded();
                ads.add(ad);
            }
            listener.onAdsLoaded();
        });
    }

    public int getUniqueNativeAdCount() {
        return ads.size();
    }

    public NativeAd nextNativeAd() {
        if (ads.isEmpty()) return null;
        return ads.get(next++ % ads.size());
    }
}
