/*
 * Loads a banner into a given view group and releases it on destroy.
 */
package com.sollano.common.ad.listener;

import android.view.ViewGroup;

public interface IBannerLoader {
    void loadBanner(ViewGroup adRoot, String unitId);

    void destroy();
}
