// Stand-in for Facebook Audience Network SDK (audience-network-sdk 5.x, not served by Maven Central): Ad.
package com.facebook.ads;

public interface Ad {
    void destroy();

    boolean isAdInvalidated();
}
