package com.sollano.common.ad.listener;

/**
 * A loader's answer: the loaded ad, or a close with one of the AdUtils codes.
 */
public abstract class OnAdLoadCallback {
    public void onAdLoaded(Object ad) {
    }

    public abstract void onAdClose(int code);

    public void onAdClick() {
    }
}
