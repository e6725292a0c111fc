// Stand-in for Facebook Audience Network SDK (audience-network-sdk 5.x, not served by Maven Central): AudienceNetworkAds (initialisation answers at once on the main looper).
package com.facebook.ads;

import android.content.Context;

import standin.ads.StandInAds;

/**
 * Initialisation always reports success and never fails, and isInAdsProcess always answers false,
 * so no code here ever runs as the SDK's separate ad process.
 */
public final class AudienceNetworkAds {
    private static boolean initialized;

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public static final class InitResult {
        public boolean isSuccess() {
            return true;
        }

        public String getMessage() {
            return "Audience Network stand-in initialized";
        }
    }

    public static final class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener l) {
            listener = l;
            return this;
        }

        public void initialize() {
            initialized = true;
            StandInAds.post(() -> { if (listener != null) listener.onInitialized(new InitResult()); });
        }
    }

    public static boolean isInAdsProcess(Context context) {
        return false;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }
}
