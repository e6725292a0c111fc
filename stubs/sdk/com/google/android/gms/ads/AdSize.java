// Stand-in for Google Mobile Ads SDK (play-services-ads 19.x, not served by Maven Central): AdSize.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);
    final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
