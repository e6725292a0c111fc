package com.sollano.common.ad.listener;

import java.util.ArrayList;

/**
 * What AdUtils and VideoInterstitialAdUtils report to the screens: one ad, a batch, or a close code.
 */
public abstract class OnAdStatusListener {
    public void onAdLoaded(Object ad) {
    }

    public void onAdClosed(int code) {
    }

    public void onAdLoadeds(ArrayList<Object> ads) {
    }
}
