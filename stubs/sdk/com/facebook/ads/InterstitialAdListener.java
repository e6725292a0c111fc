// Stand-in for Facebook Audience Network SDK (audience-network-sdk 5.x, not served by Maven Central): InterstitialAdListener.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
