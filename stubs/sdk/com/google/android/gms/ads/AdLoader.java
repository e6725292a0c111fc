// Stand-in for Google Mobile Ads SDK (play-services-ads 19.x, not served by Maven Central): AdLoader (unified native ads).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import standin.ads.StandInAds;

public final class AdLoader {
    private final Builder b;
    private boolean loading;

    private AdLoader(Builder b) {
        this.b = b;
    }

    public void loadAd(AdRequest request) {
        loadAds(request, 1);
    }

    /** True from a load's start until its last ad or its failure is delivered. */
    public boolean isLoading() {
        return loading;
    }

    /**
     * All count ads are delivered back to back in one posted task, each followed by onAdLoaded,
     * and the request and native options play no part.
     */
    public void loadAds(AdRequest request, int count) {
        loading = true;
        StandInAds.post(() -> {
            if (StandInAds.noFill()) {
                loading = false;
                if (b.adListener != null) b.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                return;
            }
            for (int i = 0; i < count; i++) {
                loading = i < count - 1;
                if (b.nativeListener != null) b.nativeListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd(b.adListener));
                if (b.adListener != null) b.adListener.onAdLoaded();
            }
        });
    }

    public static final class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener l) {
            nativeListener = l;
            return this;
        }

        public Builder withAdListener(AdListener l) {
            adListener = l;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
