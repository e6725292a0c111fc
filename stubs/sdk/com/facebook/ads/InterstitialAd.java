// Stand-in for Facebook Audience Network SDK (audience-network-sdk 5.x, not served by Maven Central): InterstitialAd; show() opens the placeholder ad screen.
package com.facebook.ads;

import android.content.Context;

import standin.ads.StandInAds;

/**
 * No network request is made: loads succeed unless StandInAds.noFill says otherwise, and show()
 * opens a local placeholder screen whose onCompleted has nothing to report.
 */
public class InterstitialAd implements Ad {
    private final Context context;
    private InterstitialAdListener listener;
    private boolean loaded, destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
    }

    public void setAdListener(InterstitialAdListener l) {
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
        StandInAds.show(context, new StandInAds.Session() {
            public void onShown() {
                if (listener == null) return;
                listener.onInterstitialDisplayed(InterstitialAd.this);
                listener.onLoggingImpression(InterstitialAd.this);
            }

            public void onClicked() {
                if (listener != null) listener.onAdClicked(InterstitialAd.this);
            }

            public void onCompleted() {
            }

            public void onClosed() {
                if (listener != null) listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        return true;
    }

    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
        listener = null;
    }

    @Override
    public boolean isAdInvalidated() {
        return destroyed;
    }
}
