// Stand-in for Google Mobile Ads SDK (play-services-ads 19.x, not served by Maven Central): formats.UnifiedNativeAdView; setNativeAd logs the impression and reports clicks.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * In this stub, setNativeAd reports the impression at once and takes clicks on the whole view,
 * ignoring the asset views set here. The SDK routes clicks through those registered asset views.
 */
public class UnifiedNativeAdView extends FrameLayout {
    private View headlineView, iconView, bodyView, advertiserView;
    private MediaView mediaView;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getHeadlineView() { return headlineView; }

    public void setHeadlineView(View v) { headlineView = v; }

    public View getIconView() { return iconView; }

    public void setIconView(View v) { iconView = v; }

    public View getBodyView() { return bodyView; }

    public void setBodyView(View v) { bodyView = v; }

    public View getAdvertiserView() { return advertiserView; }

    public void setAdvertiserView(View v) { advertiserView = v; }

    public MediaView getMediaView() { return mediaView; }

    public void setMediaView(MediaView v) { mediaView = v; }

    public void setNativeAd(UnifiedNativeAd ad) {
        if (ad == null) return;
        if (ad.adListener != null) ad.adListener.onAdImpression();
        setOnClickListener(v -> {
            if (ad.adListener == null) return;
            ad.adListener.onAdClicked();
            ad.adListener.onAdOpened();
            ad.adListener.onAdLeftApplication();
        });
    }
}
