// Stand-in for Google Mobile Ads SDK (play-services-ads 19.x, not served by Maven Central): the banner AdView; shows a placeholder block once loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import standin.ads.StandInAds;

/**
 * In this stub, loadAd ignores the request, ad size and ad unit ID and fetches nothing: it shows a
 * placeholder or reports no fill. The SDK throws when size or unit ID is unset.
 */
public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
        adSize = size;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener l) {
        adListener = l;
    }

    public void loadAd(AdRequest request) {
        StandInAds.post(() -> {
            if (destroyed || adListener == null) return;
            if (StandInAds.noFill()) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                return;
            }
            removeAllViews();
            addView(StandInAds.placeholder(getContext(), "Ad"), new LayoutParams(-1, -2));
            getChildAt(0).setOnClickListener(v -> {
                adListener.onAdClicked();
                adListener.onAdOpened();
            });
            adListener.onAdLoaded();
            adListener.onAdImpression();
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
