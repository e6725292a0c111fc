/*
 * A click listener that opens one recommended item's detail page through ARouter and then calls
 * the optional listener.
 */
package com.sollano.main.adapter

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.sollano.main.interfaces.OnRecommendClickListener
import com.sollano.main.mvvm.model.CommonModel

/** Opens the recommended video's detail page, then tells the listener. */
class RecommendClickListener(private val listener: OnRecommendClickListener?, private val item: CommonModel) : View.OnClickListener {
    override fun onClick(v: View?) {
        // An item with a null id is sent as videoId 0.
        ARouter.getInstance().build("/activity/videoDetail").withInt("videoId", item.id ?: 0).navigation()
        listener?.onRecommendClick()
    }
}
