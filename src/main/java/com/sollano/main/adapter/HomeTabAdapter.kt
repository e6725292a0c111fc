/*
 * Drives a RecyclerView for one home tab from a HomeTabAdapterModel: position 0 is a banner
 * carousel, and each later position maps to datas[position - 1], whose adapterType picks the
 * layout, view holder and binding branch. At construction it starts a native ad load for each AD
 * row that can be paired with an adinfos entry. A finished load is stored under its adapter
 * position and reported through OnRequestLoadAdListener, so that a rebind lets AdViewHolder show
 * it. Click handlers are made on first bind and then shared by every row of that kind. destroy()
 * marks the adapter dead, stops and drops the banner and destroys every stored ad loader, and
 * later ad callbacks then destroy their own loader.
 */
package com.sollano.main.adapter

import android.content.Context
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.listener.OnItemClickListener
import com.sollano.analyse.utils.AnalyseUtils
import com.sollano.analyse.utils.UmengUtils
import com.sollano.common.ad.NativeAdUtils
import com.sollano.common.ad.listener.OnNativeAdAdListener
import com.sollano.common.base.BaseApplication
import com.sollano.common.tools.LogCat
import com.sollano.main.R
import com.sollano.main.databinding.ItemHomeTabBannerBinding
import com.sollano.main.databinding.ItemHomeTabGrid1Binding
import com.sollano.main.databinding.ItemHomeTabGrid2Binding
import com.sollano.main.databinding.ItemHomeTabImageBinding
import com.sollano.main.databinding.ItemHomeTabImageMovieBinding
import com.sollano.main.databinding.ItemHomeTabMore1Binding
import com.sollano.main.databinding.ItemHomeTabMore2Binding
import com.sollano.main.databinding.ItemHomeTabMoreBinding
import com.sollano.main.databinding.ItemHomeTabTitleBinding
import com.sollano.main.interfaces.OnTabChangedListener
import com.sollano.main.mvvm.handler.OnHomeItemClickListener
import com.sollano.main.mvvm.handler.OnMoreClickListener
import com.sollano.main.mvvm.handler.OnRefreshClickListener
import com.sollano.main.mvvm.model.HomeTabAdapterModel
import com.sollano.main.mvvm.model.HomeTabModel
import com.sollano.main.mvvm.model.HomeTabModel.Companion.ADAPTER_TYPE_AD
import com.sollano.main.mvvm.model.HomeTabModel.Companion.ADAPTER_TYPE_BANNER
import com.sollano.main.mvvm.model.HomeTabModel.Companion.ADAPTER_TYPE_GRID_1 as ADAPTER_TYPE_HOT
import com.sollano.main.mvvm.model.HomeTabModel.Companion.ADAPTER_TYPE_GRID_2 as ADAPTER_TYPE_GRID
import com.sollano.main.mvvm.model.HomeTabModel.Companion.ADAPTER_TYPE_IMAGE
import com.sollano.main.mvvm.model.HomeTabModel.Companion.ADAPTER_TYPE_IMAGE_MOVIE
import com.sollano.main.mvvm.model.HomeTabModel.Companion.ADAPTER_TYPE_MORE_1 as ADAPTER_TYPE_MORE
import com.sollano.main.mvvm.model.HomeTabModel.Companion.ADAPTER_TYPE_MORE_2 as ADAPTER_TYPE_MORE1
import com.sollano.main.mvvm.model.HomeTabModel.Companion.ADAPTER_TYPE_MORE_3 as ADAPTER_TYPE_MORE2
import com.sollano.main.mvvm.model.HomeTabModel.Companion.ADAPTER_TYPE_TITLE
import com.sollano.main.widget.AppCBViewHolderCreator

/**
 * The constructor's context is used only for ad loading; views are inflated from the application
 * context in inflaterView.
 */
class HomeTabAdapter(private val context: Context, tabName: String?, private val homeTabModel: HomeTabAdapterModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read when the item click handler is first created and on each banner click, so a change
     * after the first item bind does not reach the shared item handler.
     */
    var tabName: String? = null
    private var moreHandler: OnMoreClickListener? = null
    private var refreshHandler: OnRefreshClickListener? = null
    private var itemClickHandler: OnHomeItemClickListener? = null
    /**
     * Null until the banner row is first bound; bindBanner receives it to choose between
     * configuring pages and only resuming.
     */
    private var banner: ConvenientBanner<Any?>? = null

    var onTabChangedListener: OnTabChangedListener? = null
    private var spareAdPos: SparseIntArray? = null
    /**
     * Keyed by adapter position and filled only as ad loads finish; it stays null when the model
     * has no adinfos, and then every AD row collapses when bound.
     */
    private var adInfoList: SparseArray<NativeAdUtils>? = null
    /**
     * Set only by destroy(), and read by ad callbacks that may arrive after it.
     */
    private var destroyed = false
    /**
     * Called with the position whose ad has just been stored, so a rebind of that position finds
     * it in adInfoList.
     */
    private var onRequestLoadAdListener: OnRequestLoadAdListener? = null
    fun setOnRequestLoadAdListener(listener: OnRequestLoadAdListener?) { onRequestLoadAdListener = listener }

    init {
        this.tabName = tabName
        // Each AD row takes the next entry from a copy of adinfos in list order, so the cached
        // model keeps its ads for a rebuilt view. AD rows beyond the number of entries get no ad
        // and collapse when bound.
        homeTabModel.adinfos?.let { ArrayList(it) }?.also { adList ->
            spareAdPos = SparseIntArray(adList.size)
            adInfoList = SparseArray()
            homeTabModel.datas?.withIndex()?.forEach { (index, item) ->
                // Adapter position 0 is the banner, so data item i sits at position i + 1
                val pos = index + 1
                // The elvis binds tighter than ==, so a null adapterType compares as 0. Example:
                // data types [TITLE, AD, GRID, AD, AD] with two adinfos give ads to positions 2
                // and 4, while position 5 gets none.
                if (item.adapterType ?: 0 == ADAPTER_TYPE_AD && adList.isNotEmpty()) {
                    // Taking from the front of the copy pairs ads with AD rows in list order,
                    // whatever their positions.
                    val adInfo = adList.removeAt(0)
                    val adUtils = NativeAdUtils()
                    // The two-argument onAdLoaded stores the loader under the index it reports,
                    // and loadAd looks it up by adapter position, so that index has to be the pos
                    // passed last here.
                    adUtils.loadNativeAd(context, adInfo.advertiser, adInfo.ad_position, object : OnNativeAdAdListener {
                        override fun onAdLoaded(nativeAd: Any?, index: Int) {
                            // destroy() has already swept adInfoList, so a late load is released
                            // here instead of being stored where nothing would destroy it.
                            if (destroyed) {
                                adUtils.destroy()
                                return
                            }
                            adInfoList?.put(index, adUtils)
                            onRequestLoadAdListener?.onLoadAd(index)
                        }

                        // The single-argument load and close callbacks have no effect on this
                        // adapter.
                        override fun onAdLoaded(t: Any?) {}
                        override fun onAdClosed(isClose: Int) {}
                    }, pos)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // Position 0 is always the banner row (empty without carousel entries), then the data rows.
        return (homeTabModel.datas?.size ?: 0) + 1
    }

    /**
     * A null item or a null adapterType falls back to a title row.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) return ADAPTER_TYPE_BANNER
        return homeTabModel.datas?.get(position - 1)?.adapterType ?: ADAPTER_TYPE_TITLE
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; the parent only supplies
     * layout params.
     */
    private fun inflaterView(@LayoutRes layoutId: Int, parent: ViewGroup): View {
        return LayoutInflater.from(BaseApplication.application).inflate(layoutId, parent, false)
    }

    /**
     * An unrecognised type gets a title view, but onBindViewHolder has no branch for it, so that
     * row is left unbound.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ADAPTER_TYPE_TITLE -> TitleViewHolder(inflaterView(R.layout.item_home_tab_title, parent))
            ADAPTER_TYPE_MORE -> MoreViewHolder(inflaterView(R.layout.item_home_tab_more, parent))
            ADAPTER_TYPE_MORE1 -> More1ViewHolder(inflaterView(R.layout.item_home_tab_more1, parent))
            ADAPTER_TYPE_MORE2 -> More2ViewHolder(inflaterView(R.layout.item_home_tab_more2, parent))
            ADAPTER_TYPE_IMAGE -> ImageViewHolder(inflaterView(R.layout.item_home_tab_image, parent))
            ADAPTER_TYPE_IMAGE_MOVIE -> ImageMovieViewHolder(inflaterView(R.layout.item_home_tab_image_movie, parent))
            ADAPTER_TYPE_AD -> {
                AdViewHolder(inflaterView(R.layout.item_hoem_list_ad, parent))
            }
            ADAPTER_TYPE_HOT -> HotViewHolder(inflaterView(R.layout.item_home_tab_grid1, parent))
            ADAPTER_TYPE_GRID -> GridViewHolder(inflaterView(R.layout.item_home_tab_grid2, parent))
            ADAPTER_TYPE_BANNER -> BannerViewHolder(inflaterView(R.layout.item_home_tab_banner, parent))
            else -> TitleViewHolder(inflaterView(R.layout.item_home_tab_title, parent))
        }
    }


    fun stopBanner() {
        banner?.stopTurning()
    }

    /**
     * Resumes with a 2500 ms interval, while the first banner bind starts with 3000 ms; it has no
     * effect before the banner row is bound.
     */
    fun startBanner() {
        banner?.startTurning(2500)
    }

    /**
     * destroyed is set first, so ad loads that complete from here on release themselves instead of
     * adding to the array being emptied.
     */
    fun destroy() {
        LogCat.e("adapter  destroy........")
        destroyed = true
        stopBanner()
        banner = null
        adInfoList?.also { array ->
            val size = array.size()
            for (i in 0 until size) {
                array.valueAt(i).destroy()
            }
        }
        adInfoList?.clear()
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Only the banner row holds a running carousel; turning resumes through startBanner or a
        // rebind, where bindBanner calls startTurning again.
        if (holder is HomeTabAdapter.BannerViewHolder) {
            if (banner?.isTurning == true)
                banner?.stopTurning()
        }
    }

    /**
     * dataItem is null for the banner row at position 0 and otherwise is datas[pos - 1], matching
     * getItemViewType.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        val viewType = getItemViewType(pos)
        val dataItem: HomeTabAdapterModel.HomeAdapterItem? = if (pos >= 1) {
            homeTabModel.datas?.get(pos - 1)
        } else null

        when (viewType) {
            ADAPTER_TYPE_TITLE -> (holder as TitleViewHolder).titleBinding?.response = dataItem
            ADAPTER_TYPE_MORE -> {
                (holder as MoreViewHolder).moreBinding?.response = dataItem
                // OnRefreshClickListener is built with this adapter and the model, and the handler
                // is shared with MORE2 rows.
                initMoreHandler()
                holder.moreBinding?.moreHandler = moreHandler
                initRefreshHandler()
                holder.moreBinding?.refreshHandler = refreshHandler

            }
            ADAPTER_TYPE_MORE1 -> {
                (holder as More1ViewHolder).more1Binding?.response = dataItem
                initMoreHandler()
                holder.more1Binding?.moreHandler = moreHandler
            }
            ADAPTER_TYPE_MORE2 -> {
                (holder as More2ViewHolder).more2Binding?.response = dataItem
                initRefreshHandler()
                holder.more2Binding?.refreshHandler = refreshHandler
            }
            ADAPTER_TYPE_IMAGE -> {
                (holder as ImageViewHolder).imageBinding?.response = dataItem
                initItemClickHandler()
                holder.imageBinding?.itemClickHandler = itemClickHandler
            }
            ADAPTER_TYPE_IMAGE_MOVIE -> {
                (holder as ImageMovieViewHolder).imageMovieBinding?.response = dataItem
                initItemClickHandler()
                holder.imageMovieBinding?.itemClickHandler = itemClickHandler
            }
            ADAPTER_TYPE_HOT -> {
                (holder as HotViewHolder).hotBinding?.response = dataItem
                initItemClickHandler()
                holder.hotBinding?.itemClickHandler = itemClickHandler
                // The name is also written straight into the view after setting the binding
                // variable.
                holder.hotBinding?.tvHomeGrid1?.text = dataItem?.name
            }
            ADAPTER_TYPE_GRID -> {
                (holder as GridViewHolder).gridBinding?.response = dataItem
                initItemClickHandler()
                holder.gridBinding?.itemClickHandler = itemClickHandler

                // A null or empty quality hides the badge; setting GONE here also clears a badge
                // left on a recycled view.
                if (dataItem?.quality.isNullOrEmpty()) {
                    holder.gridBinding?.viewHomeGrid2Quality?.visibility = View.GONE
                } else {
                    holder.gridBinding?.viewHomeGrid2Quality?.visibility = View.VISIBLE
                    holder.gridBinding?.viewHomeGrid2Quality?.text = dataItem?.quality
                }
            }
            ADAPTER_TYPE_AD -> {
                LogCat.e("ADAPTER_TYPE_AD -> ")
                (holder as AdViewHolder).loadAd(pos, adInfoList)
            }
            ADAPTER_TYPE_BANNER -> {
                (holder as BannerViewHolder).bindBanner(banner, homeTabModel.carousel)
                banner = holder.titleBinding?.banner
            }
        }

    }

    /**
     * The handler captures tabName as it stands at the first image, movie, hot or grid bind.
     */
    private fun initItemClickHandler() {
        if (itemClickHandler == null) {
            itemClickHandler = OnHomeItemClickListener(tabName)
        }
    }

    private fun initRefreshHandler() {
        if (refreshHandler == null) {
            refreshHandler = OnRefreshClickListener(this, homeTabModel)
        }
    }

    private fun initMoreHandler() {
        if (moreHandler == null) {
            // onTabChangedListener is captured at the first MORE or MORE1 bind, so it has to be
            // set before then to reach the handler.
            moreHandler = OnMoreClickListener(onTabChangedListener)
        }
    }

    /**
     * Inner so that banner clicks can read the adapter's tabName for analytics.
     */
    private inner class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleBinding: ItemHomeTabBannerBinding? = DataBindingUtil.bind(itemView)
        private val bannerDuration = 3000L
        fun bindBanner(oldBanner: ConvenientBanner<Any?>?, bannerList: ArrayList<HomeTabModel.Carousel>?) {
            // A null or empty carousel leaves the banner view as inflated, with no pages and no
            // turning.
            if (null != bannerList && bannerList.isNotEmpty()) {
                if (oldBanner == null) {
                    titleBinding?.banner
                            ?.setPages(AppCBViewHolderCreator(), bannerList)
                            ?.setPageIndicator(intArrayOf(R.drawable.shape_banner_dot, R.drawable.shape_banner_dot_selected))
                            ?.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                            ?.setCanLoop(true)
                            ?.setOnItemClickListener(object : OnItemClickListener {
                                override fun onItemClick(position: Int) {
                                    // position indexes the bannerList captured when the pages were
                                    // set, and a missing id opens the detail page with videoId 0.
                                    val id = bannerList[position].id
                                    ARouter.getInstance().build("/activity/videoDetail").withInt("videoId", id
                                            ?: 0).navigation()
                                    umengEvent()
                                }
                            })
                            ?.startTurning(bannerDuration)
                } else {
                    // Re-selecting the current page without animation keeps the carousel where it
                    // was, then turning resumes at the library's default interval.
                    oldBanner.setCurrentItem(oldBanner.currentItem, false).startTurning()
                }
            }
        }

        /**
         * The event name is the tab's mapped name plus a fixed suffix; a null tabName or a tab
         * missing from the map sends no event.
         */
        private fun umengEvent() {
            tabName?.also { tName ->
                val umengMap = UmengUtils.fetchMapName()
                if (umengMap[tName] != null) {
                    AnalyseUtils.onEvent("${umengMap[tName]}_home_banner")
                }
            }
        }
    }

    private class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleBinding: ItemHomeTabTitleBinding? = DataBindingUtil.bind(itemView)
    }

    private class MoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var moreBinding: ItemHomeTabMoreBinding? = DataBindingUtil.bind(itemView)
    }

    private class More1ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var more1Binding: ItemHomeTabMore1Binding? = DataBindingUtil.bind(itemView)
    }

    private class More2ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var more2Binding: ItemHomeTabMore2Binding? = DataBindingUtil.bind(itemView)
    }

    private class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageBinding: ItemHomeTabImageBinding? = DataBindingUtil.bind(itemView)
    }

    private class ImageMovieViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageMovieBinding: ItemHomeTabImageMovieBinding? = DataBindingUtil.bind(itemView)
    }

    private class HotViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var hotBinding: ItemHomeTabGrid1Binding? = DataBindingUtil.bind(itemView)
    }

    private class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var gridBinding: ItemHomeTabGrid2Binding? = DataBindingUtil.bind(itemView)
    }

    private class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Holders are recycled between AD rows, so both branches set height and visibility: a
         * missing loader collapses the row to zero height, and a present one restores WRAP_CONTENT
         * before the ad is drawn into itemView.
         */
        fun loadAd(pos: Int, adInfoList: SparseArray<NativeAdUtils>?) {
            val adInfo = adInfoList?.get(pos)
            if (adInfo == null) {
                itemView.layoutParams.height = 0
                itemView.visibility = View.GONE
                LogCat.e("ADAPTER_TYPE_AD -> 没有广告")
            } else {
                LogCat.e("ADAPTER_TYPE_AD -> 使用内存的广告")
                itemView.visibility = View.VISIBLE
                itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                adInfo.showNativeAd(itemView as ViewGroup)
            }
        }
    }

    /**
     * Implemented by the adapter's owner, which is told the adapter position of each ad as it
     * becomes available.
     */
    interface OnRequestLoadAdListener {
        fun onLoadAd(pos: Int)
    }
}
