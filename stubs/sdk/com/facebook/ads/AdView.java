// Stand-in for Facebook Audience Network SDK (audience-network-sdk 5.x, not served by Maven Central): the banner AdView; shows a placeholder block once loaded.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

import standin.ads.StandInAds;

public class AdView extends FrameLayout implements Ad {
    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public void setAdListener(AdListener l) {
        listener = l;
    }

    /**
     * Nothing is fetched: StandInAds decides between error 1001 and a placeholder, and the
     * impression is logged right after onAdLoaded instead of when the banner is seen.
     */
    public void loadAd() {
        StandInAds.post(() -> {
            if (destroyed || listener == null) return;
            if (StandInAds.noFill()) {
                listener.onError(this, AdError.NO_FILL);
                return;
            }
            removeAllViews();
            addView(StandInAds.placeholder(getContext(), "Ad"), new LayoutParams(-1, -2));
            getChildAt(0).setOnClickListener(v -> listener.onAdClicked(this));
            listener.onAdLoaded(this);
            listener.onLoggingImpression(this);
        });
    }

    @Override
    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    @Override
    public boolean isAdInvalidated() {
        return destroyed;
    }
}
