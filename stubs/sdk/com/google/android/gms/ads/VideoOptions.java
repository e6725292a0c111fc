// Stand-in for Google Mobile Ads SDK (play-services-ads 19.x, not served by Maven Central): VideoOptions.
package com.google.android.gms.ads;

/**
 * The settings are public fields here, where the SDK's VideoOptions offers getters such as
 * getStartMuted().
 */
public final class VideoOptions {
    public final boolean customControlsRequested, startMuted;

    private VideoOptions(Builder b) {
        customControlsRequested = b.customControls;
        startMuted = b.muted;
    }

    public static final class Builder {
        private boolean customControls, muted = true;

        public Builder setCustomControlsRequested(boolean v) {
            customControls = v;
            return this;
        }

        public Builder setStartMuted(boolean v) {
            muted = v;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(this);
        }
    }
}
