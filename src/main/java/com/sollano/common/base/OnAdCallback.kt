/*
 * Tells the caller whether a native ad load produced a NativeAds or failed.
 */
package com.sollano.common.base

import com.sollano.common.ad.entity.NativeAds

interface OnAdCallback {
    fun onSuccess(adInfo: NativeAds)
    fun onFailed()
}
