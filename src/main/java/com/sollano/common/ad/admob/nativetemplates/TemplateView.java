/*
 * A FrameLayout that builds a native ad's view in code each time an ad is set: a vertical column
 * of headline over body inside a UnifiedNativeAdView, which is then bound to the ad.
 */
package com.sollano.common.ad.admob.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * A native ad template: headline over body inside a UnifiedNativeAdView.
 */
public class TemplateView extends FrameLayout {
    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        // Clears the last ad's views first, so a null ad leaves the frame empty and repeated calls
        // never stack views.
        removeAllViews();
        if (nativeAd == null) return;
        UnifiedNativeAdView adView = new UnifiedNativeAdView(getContext());
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        TextView headline = new TextView(getContext());
        headline.setText(nativeAd.getHeadline());
        TextView body = new TextView(getContext());
        body.setText(nativeAd.getBody());
        column.addView(headline);
        column.addView(body);
        adView.addView(column);
        // Tells the ad view which child shows each asset; the ad itself is set only after both are
        // registered.
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setNativeAd(nativeAd);
        addView(adView);
    }
}
