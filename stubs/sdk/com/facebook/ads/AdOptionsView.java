// Stand-in for Facebook Audience Network SDK (audience-network-sdk 5.x, not served by Maven Central): AdOptionsView (the "AdChoices" mark).
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

import standin.ads.StandInAds;

public class AdOptionsView extends LinearLayout {
    public enum Orientation { HORIZONTAL }

    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout layout) {
        this(context, ad, layout, Orientation.HORIZONTAL, 20);
    }

    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout layout, Orientation orientation, int iconSizeDp) {
        super(context);
        addView(StandInAds.placeholder(context, "AdChoices"));
    }
}
