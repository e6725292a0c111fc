// Stand-in for Facebook Audience Network SDK (audience-network-sdk 5.x, not served by Maven Central): AdSize.
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);
    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
