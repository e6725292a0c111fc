package com.sollano.common.ad.entity

/**
 * Plain holder; every field is nullable and stays null until set.
 */
class NativeAds {

    //广告运营商类型
    var advertiser: Int? = null

    //广告状态
    var adStatus: Int? = null

    //广告id
    var unitId: String? = null

    //广告类型
    var adType: Int? = null

    //实际广告对象
    var nativeAd: Any? = null

}
