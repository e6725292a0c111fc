/*
 * Renders a feedback conversation in which each message's roleId picks its layout: the user's own
 * messages, system replies or an empty placeholder. The delegate returns roleId directly as the
 * item type, so the companion constants must match both the registered layouts and the values in
 * the data. System replies go through HttpTextView with URL handling, and the placeholder layout
 * receives no data.
 */
package com.pridario.xxys.adapter

import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pridario.xxys.R
import com.pridario.xxys.model.FeedbackInfo
import com.pridario.xxys.widget.HttpTextView
import util.TimeFormatter

class FeedbackAdapter(feedbackInfos: ArrayList<FeedbackInfo>,) :
    BaseDelegateMultiAdapter<FeedbackInfo, BaseViewHolder>(feedbackInfos) {

    init {
        setMultiTypeDelegate(FeedbackTypeDelegate())
        multiTypeDelegate?.addItemType(ROLE_ME, R.layout.item_feedback_me)?.addItemType(ROLE_SYS, R.layout.item_feedback_sys)?.addItemType(ROLE_EMPTY,R.layout.item_feedback_empty)
    }

    override fun convert(holder: BaseViewHolder, item: FeedbackInfo) {
        // A null time falls back to 0, and the value is multiplied by 1000 before formatting, so
        // 60 becomes 60000.
        val actionDate = item.actionDate ?: 0L
        if (item.roleId == ROLE_ME) {
            holder.setText(R.id.user_content_tv, item.msg) // 我的消息
                .setText(R.id.user_time_tv, TimeFormatter.formatDate(actionDate * 1000))

        } else if (item.roleId == ROLE_SYS) {
            // getViewOrNull lets a system layout without this view skip the text instead of
            // failing.
            val contentTv = holder.getViewOrNull<HttpTextView>(R.id.user_content1_tv)
            contentTv?.setOpenRegionUrl(true)
            contentTv?.setUrlText(item.msg)
            holder.setText(R.id.sys_time_tv, TimeFormatter.formatDate(actionDate * 1000))
        }
    }

    companion object {
        // 我的消息、系统消息、空消息
        const val ROLE_ME = 1 // 我的
        const val ROLE_SYS = 2 // 系统
        const val ROLE_EMPTY = 3 // 空的
    }

    class FeedbackTypeDelegate : BaseMultiTypeDelegate<FeedbackInfo>() {
        override fun getItemType(
            data: List<FeedbackInfo>,
            position: Int,
        ): Int {
            return data[position].roleId
        }

    }
}
