// Stand-in for Google Mobile Ads SDK (play-services-ads 19.x, not served by Maven Central): InterstitialAd; show() opens the placeholder ad screen.
package com.google.android.gms.ads;

import android.content.Context;

import standin.ads.StandInAds;

/**
 * Here loadAd ignores the request and the ad unit ID and fetches nothing, and a loaded ad opens a
 * placeholder screen. The SDK's loadAd throws when the unit ID was never set.
 */
public final class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener l) {
        adListener = l;
    }

    public void loadAd(AdRequest request) {
        StandInAds.post(() -> {
            if (StandInAds.noFill()) {
                if (adListener != null) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                return;
            }
            loaded = true;
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        StandInAds.show(context, new StandInAds.Session() {
            public void onShown() {
                if (adListener != null) {
                    adListener.onAdOpened();
                    adListener.onAdImpression();
                }
            }

            public void onClicked() {
                if (adListener != null) {
                    adListener.onAdClicked();
                    adListener.onAdLeftApplication();
                }
            }

            public void onCompleted() {
            }

            public void onClosed() {
                if (adListener != null) adListener.onAdClosed();
            }
        });
    }
}
