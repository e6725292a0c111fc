package com.sollano.common.ad.listener

import android.app.Activity
import android.content.Context

/**
 * 激励广告基类
 */
interface IRewardedAdLoader {
    /**
     * 按广告id加载激励广告
     */
    fun loadRewardedAd(context: Context, unitId: String, callback: OnRewardAdLoadListener?)
    /**
     * 激励广告拉取
     */
    fun loadAndShowRewardAd(activity: Activity?, unitId: String?, callback: OnRewardAdLoadListener?)

    /**
     * 激励广告播放，当广告加载成功之后
     */
    fun showRewardedAd(activity: Activity, ad: Any?, callback: OnRewardAdLoadListener?)

    /**
     * 销毁广告
     */
    fun destroy()

    /**
     * 广告运营商类型
     */
    fun getAdvertiser(): Int;


}
