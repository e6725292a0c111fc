/*
 * Opens the video detail route for a tapped home item, then sends an analytics event when the tab
 * name maps to a key.
 */
package com.sollano.main.mvvm.handler

import com.alibaba.android.arouter.launcher.ARouter
import com.sollano.analyse.utils.AnalyseUtils
import com.sollano.analyse.utils.UmengUtils
import com.sollano.common.tools.LogCat
import com.sollano.main.mvvm.model.HomeTabAdapterModel

class OnHomeItemClickListener(var tabName: String?) {
    fun onItemClick(clickData: HomeTabAdapterModel.HomeAdapterItem?) {
        clickData?.let {
            // A null id is sent as 0.
            ARouter.getInstance().build("/activity/videoDetail")
                    .withInt("videoId", it.id ?: 0)
                    .navigation()
            tabName?.let { name ->
                val key = UmengUtils.fetchMapName()[name]
                key?.let { k ->
                    "${k}_home_item_${it.contentIndex}".run {
                        AnalyseUtils.onEvent(this)
                        LogCat.d("umengUtils->$this")
                    }
                }
            }
        }
    }
}
