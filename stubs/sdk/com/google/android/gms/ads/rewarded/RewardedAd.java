// Stand-in for Google Mobile Ads SDK (play-services-ads 19.x, not served by Maven Central): rewarded.RewardedAd; the reward is earned when the placeholder ad screen runs to its end.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import standin.ads.StandInAds;

/**
 * The constructor ignores its context and ad unit ID here, and every completed ad earns a fixed
 * reward of 1. The SDK pays the amount configured for the ad unit.
 */
public final class RewardedAd {
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        StandInAds.post(() -> {
            if (StandInAds.noFill()) {
                callback.onRewardedAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                return;
            }
            loaded = true;
            callback.onRewardedAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (!loaded) {
            callback.onRewardedAdFailedToShow(1);
            return;
        }
        loaded = false;
        StandInAds.show(activity, new StandInAds.Session() {
            public void onShown() {
                callback.onRewardedAdOpened();
            }

            public void onClicked() {
            }

            public void onCompleted() {
                callback.onUserEarnedReward(new RewardItem(1));
            }

            public void onClosed() {
                callback.onRewardedAdClosed();
            }
        });
    }
}
