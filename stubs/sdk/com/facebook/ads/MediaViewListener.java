// Stand-in for Facebook Audience Network SDK (audience-network-sdk 5.x, not served by Maven Central): MediaViewListener.
package com.facebook.ads;

public interface MediaViewListener {
    void onPause(MediaView mediaView);

    void onPlay(MediaView mediaView);

    void onVolumeChange(MediaView mediaView, float volume);

    void onComplete(MediaView mediaView);

    void onEnterFullscreen(MediaView mediaView);

    void onExitFullscreen(MediaView mediaView);

    void onFullscreenBackground(MediaView mediaView);

    void onFullscreenForeground(MediaView mediaView);
}
