// Stand-in for Google Mobile Ads SDK (play-services-ads 19.x, not served by Maven Central): rewarded.RewardItem.
package com.google.android.gms.ads.rewarded;

public final class RewardItem {
    private final int amount;

    RewardItem(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
