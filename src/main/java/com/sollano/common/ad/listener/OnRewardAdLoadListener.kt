package com.sollano.common.ad.listener

/**
 * 激励广告callBack数据
 */
abstract class OnRewardAdLoadListener{

    /**
     * 激励广告播放完成或者播放期间中断
     * code:ErrorCode
     */
    open fun onRewardedAdClosed(code: Int) {

    }

    /**
     * 激励广告加载完成
     */
    open fun onRewardedAdLoaded(ad: Any?) {

    }


    /**
     * 用户完成该激励广告并获得积分
     */
    open fun onUserEarnedReward(amount: Int) {

    }


    /**
     * 激励广告开始播放
     */
    open fun onRewardedAdOpened() {

    }

}
