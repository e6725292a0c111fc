// Stand-in for Facebook Audience Network SDK (audience-network-sdk 5.x, not served by Maven Central): RewardedVideoAd; the video counts as completed when the placeholder ad screen runs to its end.
package com.facebook.ads;

import android.content.Context;

import standin.ads.StandInAds;

/**
 * The reward is not tied to a real video: onRewardedVideoCompleted fires when the placeholder
 * screen runs to its end, and the other callbacks come from that screen too.
 */
public class RewardedVideoAd implements Ad {
    private final Context context;
    private RewardedVideoAdListener listener;
    private boolean loaded, destroyed;

    public RewardedVideoAd(Context context, String placementId) {
        this.context = context;
    }

    public void setAdListener(RewardedVideoAdListener l) {
        listener = l;
    }

    public void loadAd() {
        StandInAds.post(() -> {
            if (destroyed || listener == null) return;
            if (StandInAds.noFill()) {
                listener.onError(this, AdError.NO_FILL);
                return;
            }
            loaded = true;
            listener.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded || destroyed) return false;
        loaded = false;
        RewardedVideoAdListener l = listener;
        StandInAds.show(context, new StandInAds.Session() {
            public void onShown() {
                if (l != null) l.onLoggingImpression(RewardedVideoAd.this);
            }

            public void onClicked() {
                if (l != null) l.onAdClicked(RewardedVideoAd.this);
            }

            public void onCompleted() {
                if (l != null) l.onRewardedVideoCompleted();
            }

            public void onClosed() {
                if (l != null) l.onRewardedVideoClosed();
            }
        });
        return true;
    }

    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    @Override
    public boolean isAdInvalidated() {
        return destroyed;
    }
}
