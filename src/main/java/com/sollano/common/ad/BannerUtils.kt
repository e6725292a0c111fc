package com.sollano.common.ad

import android.view.ViewGroup
import com.sollano.common.ad.admob.AdmobBannerUtils
import com.sollano.common.ad.andienceNetwork.FBBannerUtils
import com.sollano.common.ad.listener.IBannerLoader

class BannerUtils {

    private var bannerLoader: IBannerLoader? = null

    /**
     * Each call destroys the previous bannerLoader before replacing it. destroy() only reaches
     * the loader from the latest call.
     */
    fun loadBanner(adRoot: ViewGroup, advertiser: Int, unitId: String){
        bannerLoader?.destroy()
        bannerLoader = getAdLoader(advertiser)
        bannerLoader?.loadBanner(adRoot, unitId)
    }

    fun destroy(){
        bannerLoader?.destroy()
    }

    // 1 为 Admob，其余为 Audience Network
    private fun getAdLoader(advertiser: Int): IBannerLoader {
        return if (advertiser == AdUtils.ADVERTISER_ADMOB) {
            AdmobBannerUtils()
        } else {
            FBBannerUtils()
        }
    }
}
