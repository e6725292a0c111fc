// Stand-in for Google Mobile Ads SDK (play-services-ads 19.x, not served by Maven Central): formats.UnifiedNativeAd, a placeholder native ad (word texts, solid icon).
package com.google.android.gms.ads.formats;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;

public class UnifiedNativeAd {
    final AdListener adListener;

    public UnifiedNativeAd(AdListener adListener) {
        this.adListener = adListener;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public static final class Image {
        public Drawable getDrawable() {
            return new ColorDrawable(0xFF546E7A);
        }
    }

    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        return "Ad";
    }

    public Image getIcon() {
        return new Image();
    }

    public String getAdvertiser() {
        return "Ad";
    }

    public void destroy() {
    }
}
