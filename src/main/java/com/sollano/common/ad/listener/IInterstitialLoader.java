/*
 * Loads and shows an interstitial, separately or in one call, reporting to an
 * OnInterstitialAdListener; isAdLoaded tells whether one is ready.
 */
package com.sollano.common.ad.listener;

import android.content.Context;

public interface IInterstitialLoader {
    void loadAd(Context context, String unitId, OnInterstitialAdListener listener);

    void showAd(OnInterstitialAdListener listener);

    void loadAndShowAd(Context context, String unitId, OnInterstitialAdListener listener);

    boolean isAdLoaded();

    void destroy();
}
