/*
 * Swaps a block of shown home items for items from a refresh pool, then tells the adapter that
 * range changed. The pool is looked up by the block's start position. Both the pool and the shown
 * list live in the shared HomeTabAdapterModel, so the items taken off screen go back into the pool
 * for later taps.
 */
package com.sollano.main.mvvm.handler

import com.sollano.common.tools.LogCat
import com.sollano.main.adapter.HomeTabAdapter
import com.sollano.main.mvvm.model.HomeTabAdapterModel
import com.sollano.main.mvvm.model.HomeTabAdapterModel.HomeAdapterItem
import com.sollano.main.mvvm.model.HomeTabModel

class OnRefreshClickListener(private val adapter: HomeTabAdapter, private val homeTabModel: HomeTabAdapterModel) {

    fun onRefreshClick(clickData: HomeTabAdapterModel.HomeAdapterItem?) {
        clickData ?: return
        // Serves both as the key into refreshs and as the first list index that is replaced, and
        // defaults to 1.
        val notifyStart = clickData.notifyPosStart ?: 1
        homeTabModel.datas?.let {
            if (it.isEmpty()) return
        }
        homeTabModel.refreshs?.get(notifyStart)?.let {
            if (it.isEmpty()) return
        }

        val itemCount = if (clickData.template == HomeTabModel.TEMPLATE_SYNC) 6 else 4
        // Swap the shown items with items from the refresh pool; the shown ones go back into the pool
        (homeTabModel.refreshs?.get(notifyStart) as ArrayList<HomeAdapterItem>?)!!.also { freshList ->
            val fresh = mutableListOf<HomeAdapterItem>()
            // With a pool of 6 and a count of 4, the first 4 pool items are shown and the 4
            // replaced items are appended, which leaves 2 older items plus 4 returned ones.
            if (freshList.size >= itemCount) {
                val taken = freshList.take(itemCount)
                repeat(itemCount) {
                    freshList.add(homeTabModel.datas!![notifyStart + it])
                }
                taken.forEachIndexed { index, data ->
                    data.direction = if (index % 2 == 0) 0 else 1
                    homeTabModel.datas!![index + notifyStart] = data
                    freshList.remove(data)
                }
            } else {
                fresh.addAll(freshList)
                freshList.clear()
                // With a pool of 2 and a count of 4, index is 2, so the first two shown items
                // follow the pool items and the last two refill the pool.
                val index = itemCount - fresh.size
                repeat(itemCount) {
                    if (it < index) {
                        fresh.add(homeTabModel.datas!![notifyStart + it])
                    } else freshList.add(homeTabModel.datas!![notifyStart + it])
                }
                fresh.forEachIndexed { index, data ->
                    data.direction = if (index % 2 == 0) 0 else 1
                    homeTabModel.datas!![index + notifyStart] = data
                }
            }
        }
        LogCat.e("Fresh -> id -> ${clickData.id}, notifyPosStart -> ${clickData.notifyPosStart}, itemCount -> $itemCount")
        // Notifies from notifyStart + 1, one position after the first list index that was written.
        adapter.notifyItemRangeChanged((notifyStart + 1), itemCount)
    }

}
