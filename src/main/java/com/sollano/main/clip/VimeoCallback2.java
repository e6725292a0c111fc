package com.sollano.main.clip;

import com.vimeo.networking.model.VideoList;
import com.vimeo.networking.model.error.VimeoError;

/** Result of a clip-list request of VimeoUtils2. */
public interface VimeoCallback2 {
    void onSuccess(VideoList videoList);

    void onFailed(VimeoError error);
}
