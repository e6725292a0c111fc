package com.sollano.common.ad;

/**
 * 广告通用的返回code
 *
 */
public class AdConstants {

    /// <summary>
    /// An ad request error occurred internally, such as by an invalid response.
    /// </summary>
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;

    /// <summary>
    /// The ad request was invalid, such as the publisher ID was incorrect.
    /// </summary>
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    /// <summary>
    /// The ad request was unsuccessful due to network connectivity.
    /// </summary>
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    /// <summary>
    /// The ad request was successful, but no ad was returned due to lack of ad inventory.
    /// </summary>
    public static final int ERROR_CODE_NO_FILL = 3;

    /**
     * These values overlap the close codes in AdUtils (AD_CLOSED is also 4), so a code alone does
     * not tell which set it came from.
     */
    public static final int ERROR_CODE_AD_REUSED = 4;
    public static final int ERROR_CODE_NOT_READY = 5;

    public static final int ERROR_CODE_APP_NOT_FOREGROUND = 6;

    //插屏广告播放完
    public static final int ERROR_CODE_AD_COMPLETE = 7;

    //频率太快
    public static final int ERROR_CODE_AD_FREQUENTLY = 8;

    //插屏广告缓存
    public static final int ERROR_CODE_AD_CACHE = 9;

    //广告失效
    public static final int ERROR_CODE_AD_INVALIDATED = 11;

    /**
     * Values are not in declaration order: 10 falls between AD_CACHE (9) and AD_INVALIDATED (11).
     */
    public static final int ERROR_CODE_MEDIATION = 10;

    //无广告加载
    public static final int ERROR_CODE_NO_AD_LOAD = 12;

    //加载超时
    public static final int ERROR_CODE_AD_OUT_OF_TIME = 13;
}
