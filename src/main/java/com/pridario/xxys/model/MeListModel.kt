/*
 * Builds fixed lists of labelled rows, each with an optional drawable icon and optional trailing
 * text. Each of the two factories returns a fresh ArrayList on every call, so callers may change
 * it without affecting later calls.
 */
package com.pridario.xxys.model

import androidx.annotation.DrawableRes
import com.pridario.xxys.R
import com.sollano.common.tools.AppUtils

/**
 * icon defaults to 0, which is not a valid resource id, for rows without an icon; content holds
 * secondary text such as the version or cache size.
 */
class MeListModel(var name: String?, @DrawableRes var icon: Int = 0, var content: String? = null) :
    BaseModel() {


    companion object {
        /**
         * Eight rows in fixed order; two labels are hard-coded strings rather than string
         * resources, so they do not follow the device language.
         */
        fun getMeList(): ArrayList<MeListModel>{
            val list: ArrayList<MeListModel> = ArrayList()
            list.add(MeListModel(AppUtils.getLocalString(R.string.history), R.drawable.ic_me_history))
            list.add(MeListModel(AppUtils.getLocalString(R.string.favorite), R.drawable.ic_me_favorite))
            list.add(MeListModel(AppUtils.getLocalString(R.string.download), R.drawable.ic_me_download))
            list.add(MeListModel(AppUtils.getLocalString(R.string.feedback), R.drawable.ic_me_feedback))
            list.add(MeListModel(AppUtils.getLocalString(R.string.share), R.drawable.ic_share))
            list.add(MeListModel("解锁更多", R.drawable.ic_me_unlock))
            list.add(MeListModel("常见问题", R.drawable.ic_me_feedback))
            list.add(MeListModel(AppUtils.getLocalString(R.string.setting), R.drawable.ic_me_setting))
            return list
        }
        fun getSettingList(isUpdate: Boolean): ArrayList<MeListModel>{
            val list: ArrayList<MeListModel> = ArrayList()
            // isUpdate only picks the prefix: false gives "最新：" and true gives "更新：", each
            // followed by AppUtils.getVersionName().
            val versionName = if (!isUpdate) "最新："+AppUtils.getVersionName() else "更新："+AppUtils.getVersionName()
            list.add(MeListModel(AppUtils.getLocalString(R.string.upgrade),content = versionName))
            // The cache size is read once when the list is built, so the list must be rebuilt to
            // show a new value.
            list.add(MeListModel(AppUtils.getLocalString(R.string.clear),content = AppUtils.getCacheSize()))
            return list
        }
    }


}
