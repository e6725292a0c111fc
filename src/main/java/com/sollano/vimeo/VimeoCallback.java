package com.sollano.vimeo;

import com.vimeo.networking.model.VideoList;
import com.vimeo.networking.model.error.VimeoError;

/** Result of a VimeoUtils request, on the main thread. */
public interface VimeoCallback {
    void onSuccess(VideoList videoList);

    void onFailed(VimeoError error);
}
