/*
 * Contract of one advertiser's ad loader for native and interstitial ads: results arrive through
 * OnAdLoadCallback or OnAdStatusListener, and destroy releases what the loader holds.
 */
package com.sollano.common.ad.listener;

import android.view.ViewGroup;

/**
 * One advertiser's native and interstitial loader (AdmobUtils, AudienceTools).
 */
public interface IAdLoad {
    void loadAd(int adType, String unitId, OnAdLoadCallback callback);

    void loadAdOnly(int adType, String unitId, OnAdLoadCallback callback);

    void loadAds(String unitId, int count, OnAdStatusListener listener);

    void loadAdView(int adType, Object ad, ViewGroup adRoot);

    void loadInterstitialAd(boolean show, String unitId, OnAdLoadCallback callback);

    void showInterstitialAd();

    boolean isInterstitialAdLoaded();

    void destroy();
}
