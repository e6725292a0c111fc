package com.sollano.main.mvvm.handler

import com.sollano.main.interfaces.OnTabChangedListener
import com.sollano.main.mvvm.model.HomeTabAdapterModel

/** Data-binding handler of a section's "more" button: hands the section's more target on. */
class OnMoreClickListener(private val onTabChangedListener: OnTabChangedListener?) {
    fun onMoreClick(clickData: HomeTabAdapterModel.HomeAdapterItem?) {
        clickData ?: return
        onTabChangedListener?.onTabChanged(clickData.more)
    }
}
