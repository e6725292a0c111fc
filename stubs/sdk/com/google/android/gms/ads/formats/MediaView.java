// Stand-in for Google Mobile Ads SDK (play-services-ads 19.x, not served by Maven Central): formats.MediaView; shows a solid block with a word.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import standin.ads.StandInAds;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        this(context, null);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(StandInAds.placeholder(context, "Ad video"), new LayoutParams(-1, -1));
    }
}
