package com.sollano.common.ad.entity;

/**
 * One ad slot from the server (VideoAdApi, home tab): advertiser 1 AdMob / 2 Audience Network,
 * ad_type (2 pre-roll, 3 banner, 4 interstitial, 6 banner view), ad_position the unit id,
 * ad_duration in seconds.
 */
public class AdInfo {
    public int advertiser;
    public int ad_type;
    public String ad_position;
    public int ad_duration;
}
