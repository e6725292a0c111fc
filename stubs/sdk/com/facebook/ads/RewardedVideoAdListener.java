// Stand-in for Facebook Audience Network SDK (audience-network-sdk 5.x, not served by Maven Central): RewardedVideoAdListener.
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
