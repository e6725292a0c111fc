/*
 * Ends a native video ad when its playback finishes. On completion it destroys the MediaView and
 * reports AD_CLOSED through the callback given to the constructor; all other playback and
 * fullscreen events are ignored.
 */
package com.sollano.common.ad.andienceNetwork;

import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.sollano.common.ad.AdUtils;
import com.sollano.common.ad.listener.OnAdLoadCallback;
import com.sollano.common.tools.LogCat;

public class OnMediaAdCompleteListener implements MediaViewListener {
    /**
     * May be null; onComplete then only destroys the view and logs.
     */
    private OnAdLoadCallback adCallbackListener;

    public OnMediaAdCompleteListener(OnAdLoadCallback callbackListener) {
        this.adCallbackListener = callbackListener;
    }

    @Override
    public void onPause(MediaView mediaView) {

    }

    @Override
    public void onPlay(MediaView mediaView) {

    }

    @Override
    public void onVolumeChange(MediaView mediaView, float v) {

    }

    @Override
    public void onComplete(MediaView mediaView) {
        // The view is destroyed before the callback is told, so the callback must not reuse this
        // MediaView.
        mediaView.destroy();
        LogCat.INSTANCE.e("video ad onComplete....");
        if (adCallbackListener != null) {
            adCallbackListener.onAdClose(AdUtils.AD_CLOSED);
        }
    }

    @Override
    public void onEnterFullscreen(MediaView mediaView) {

    }

    @Override
    public void onExitFullscreen(MediaView mediaView) {

    }

    @Override
    public void onFullscreenBackground(MediaView mediaView) {

    }

    @Override
    public void onFullscreenForeground(MediaView mediaView) {

    }
}
