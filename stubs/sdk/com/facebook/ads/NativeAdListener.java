// Stand-in for Facebook Audience Network SDK (audience-network-sdk 5.x, not served by Maven Central): NativeAdListener.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
