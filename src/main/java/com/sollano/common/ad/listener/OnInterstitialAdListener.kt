/*
 * Callbacks reporting an interstitial ad's loaded object and its closing code.
 */
package com.sollano.common.ad.listener

interface OnInterstitialAdListener {

    fun onInterstitialAdLoaded(ad: Any?)

    fun onInterstitialAdClosed(code: Int)

}
