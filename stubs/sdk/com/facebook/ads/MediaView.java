// Stand-in for Facebook Audience Network SDK (audience-network-sdk 5.x, not served by Maven Central): MediaView; a solid block that "plays" for AdScreenActivity.PLAY_MS once its ad is registered.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import standin.ads.AdScreenActivity;
import standin.ads.StandInAds;

public class MediaView extends FrameLayout {
    private MediaViewListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MediaView(Context context) {
        this(context, null);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(StandInAds.placeholder(context, "Ad"), new LayoutParams(-1, -1));
    }

    public void setListener(MediaViewListener l) {
        listener = l;
    }

    void play() {
        if (listener == null) return;
        listener.onPlay(this);
        handler.postDelayed(() -> { if (listener != null) listener.onComplete(this); }, AdScreenActivity.PLAY_MS);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        removeAllViews();
    }
}
