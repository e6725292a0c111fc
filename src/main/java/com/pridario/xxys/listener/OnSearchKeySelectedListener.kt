package com.pridario.xxys.listener

import com.pridario.xxys.model.CategorySearchTagModel

/** A tag chosen in a tag group: its position in the group, the group's kind (classes) and the tag. */
interface OnSearchKeySelectedListener {
    fun onKeySelected(pos: Int, tagType: Int, keyModel: CategorySearchTagModel.CategorySearchItemModel)
}
