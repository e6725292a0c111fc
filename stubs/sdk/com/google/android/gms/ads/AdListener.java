// Stand-in for Google Mobile Ads SDK (play-services-ads 19.x, not served by Maven Central): AdListener.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
