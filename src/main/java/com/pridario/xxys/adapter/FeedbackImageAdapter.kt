/*
 * Shows feedback image slots: an empty string loads the built-in default drawable, and any other
 * string is handed to ImageUtils as the image source.
 */
package com.pridario.xxys.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pridario.xxys.R
import com.sollano.common.tools.ImageUtils

class FeedbackImageAdapter(data: ArrayList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_feedback_image, data), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, url: String) {
        val imageIv = holder.getView<ImageView>(R.id.ivFeedback)
        // The item type is non-null, so this check matters only for the empty string.
        if (TextUtils.isEmpty(url)) {
            ImageUtils.loadImage(imageIv, R.drawable.ic_feedback_imagedefault)
        } else ImageUtils.loadImage(imageIv, url)
    }
}
