/*
 * Native ad callbacks for a loaded ad, optionally with an integer tag, and for the closing code.
 */
package com.sollano.common.ad.listener

interface OnNativeAdAdListener {

    fun onAdLoaded(ad: Any?)

    fun onAdLoaded(ad: Any?, tag: Int)

    fun onAdClosed(code: Int)

}
