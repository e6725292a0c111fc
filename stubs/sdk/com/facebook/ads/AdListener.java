// Stand-in for Facebook Audience Network SDK (audience-network-sdk 5.x, not served by Maven Central): AdListener.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
