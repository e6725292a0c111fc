// Stand-in for Facebook Audience Network SDK (audience-network-sdk 5.x, not served by Maven Central): the SDK's BuildConfig (a release build).
package com.facebook.ads;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
