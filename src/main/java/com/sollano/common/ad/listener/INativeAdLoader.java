/*
 * Loads a native ad by unit id, shows it in a given view group, and releases it.
 */
package com.sollano.common.ad.listener;

import android.content.Context;
import android.view.ViewGroup;

public interface INativeAdLoader {
    void loadNativeAd(Context context, String unitId, OnNativeAdAdListener listener, int tag);

    void showNativeAd(ViewGroup adRoot);

    void destroy();
}
