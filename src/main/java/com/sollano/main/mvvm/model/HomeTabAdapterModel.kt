/*
 * Holds the home tab list state shared by the adapter and the click handlers. datas is the shown
 * list, and refreshs maps a block's start index to its pool of swap-in items.
 */
package com.sollano.main.mvvm.model

import android.util.SparseArray
import com.sollano.common.ad.entity.AdInfo

class HomeTabAdapterModel() {

    var datas: ArrayList<HomeAdapterItem>? = null
    var carousel: ArrayList<HomeTabModel.Carousel>? = null
    var adinfos: ArrayList<AdInfo>? = null
    var refreshs: SparseArray<List<HomeAdapterItem>>? = null

    class HomeAdapterItem() {
        var id: Int? = null
        var name: String? = null
        var content: String? = null
        var notifyPosStart: Int? = null
        var sub_name: String? = null
        /**
         * Set to 0 or 1 by alternating position when an item is swapped into view.
         */
        var direction: Int? = null
        var pic: String? = null
        var adapterType: Int? = null
        var isMovie: Boolean? = false
        var more: String? = null
        var quality: String? = null
        var contentIndex: Int? = null
        var refresh: String? = null
        var template: Int? = null
    }
}
