// Stand-in for Facebook Audience Network SDK (audience-network-sdk 5.x, not served by Maven Central): NativeAdBase, a placeholder native ad (word texts).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

import standin.ads.StandInAds;

public abstract class NativeAdBase implements Ad {
    public enum MediaCacheFlag { ALL }

    private NativeAdListener listener;
    private boolean loaded, destroyed;
    private List<View> clickable;

    /**
     * The context and placement id are ignored, so every ad is the same placeholder.
     */
    NativeAdBase(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener l) {
        listener = l;
    }

    public void loadAd() {
        loadAd(MediaCacheFlag.ALL);
    }

    public void loadAd(MediaCacheFlag flag) {
        StandInAds.post(() -> {
            if (destroyed || listener == null) return;
            if (StandInAds.noFill()) {
                listener.onError(this, AdError.NO_FILL);
                return;
            }
            loaded = true;
            listener.onMediaDownloaded(this);
            listener.onAdLoaded(this);
        });
    }

    void markLoaded() {
        loaded = true;
    }

    void register(View adView, MediaView media, List<View> views) {
        unregisterView();
        clickable = views;
        for (View v : views) v.setOnClickListener(c -> { if (listener != null) listener.onAdClicked(this); });
        // The impression is logged as soon as views are registered, not when the ad is seen.
        if (listener != null) listener.onLoggingImpression(this);
        if (media != null) media.play();
    }

    public void unregisterView() {
        if (clickable != null) for (View v : clickable) v.setOnClickListener(null);
        clickable = null;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    @Override
    public boolean isAdInvalidated() {
        return destroyed;
    }

    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
        listener = null;
        unregisterView();
    }

    /**
     * These texts are fixed words, not an advertiser's creative.
     */
    public String getAdSocialContext() { return "Ad"; }

    public String getAdCallToAction() { return "Open"; }

    public boolean hasCallToAction() { return true; }

    public String getAdvertiserName() { return "Ad"; }

    public String getAdBodyText() { return "Ad"; }

    public String getSponsoredTranslation() { return "Sponsored"; }
}
