// Stand-in for Google Mobile Ads SDK (play-services-ads 19.x, not served by Maven Central): rewarded.RewardedAdCallback.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {
    public void onRewardedAdOpened() {
    }

    public void onRewardedAdClosed() {
    }

    public abstract void onUserEarnedReward(RewardItem reward);

    public void onRewardedAdFailedToShow(int errorCode) {
    }
}
