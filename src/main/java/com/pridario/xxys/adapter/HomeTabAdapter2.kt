/*
 * Builds a home feed from a flat list in which each item's adapterType picks its row: 6 a carousel
 * banner, 1 a section title, 2 a more row and 3 a poster tile. Taps on the title's next control,
 * the more label and the tile are registered as child clicks, so they reach whatever child-click
 * listener is set on this adapter. Carousel taps open the video detail screen directly. The banner
 * row also attaches a page callback so the separate IndicatorView follows paging.
 */
package com.pridario.xxys.adapter

import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import banner.PageTransformer
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pridario.xxys.R
import com.pridario.xxys.VideoDetailActivity
import com.pridario.xxys.model.CarouselModel
import com.pridario.xxys.model.HomeAdapterItem
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.indicator.IndicatorView
import util.AppUtils
import util.ImageLoaderHost

class HomeTabAdapter2(model: ArrayList<HomeAdapterItem>?) :
    BaseDelegateMultiAdapter<HomeAdapterItem, BaseViewHolder>(model),
    LoadMoreModule {

    init {
        setMultiTypeDelegate(HomeItemTypeDelegate())
        // Type 2 has a layout but no branch in convert, so its rows keep their layout's own
        // content.
        multiTypeDelegate?.addItemType(6, R.layout.item_home_banner_new)?.addItemType(
            1, R.layout.item_home_tab_title
        )?.addItemType(2, R.layout.item_home_tab_more)?.addItemType(
            3,
            R.layout.item_home_tab_grid2
        )
        addChildClickViewIds(
            R.id.titleNext, R.id.tv_home_more,
            R.id.homeGrid2,
        )
    }

    class HomeItemTypeDelegate : BaseMultiTypeDelegate<HomeAdapterItem>() {
        override fun getItemType(data: List<HomeAdapterItem>, position: Int): Int {
            // adapterType is returned unchanged, so items must carry one of the registered values
            // 1, 2, 3 or 6.
            return data[position].adapterType
        }

    }

    override fun convert(holder: BaseViewHolder, item: HomeAdapterItem) {
        when (holder.itemViewType) {
            1 -> {
                // 标题项
                holder.setText(R.id.tv_home_title, item.name)
            }

            3 -> {
                val tvName = holder.getView<ImageView>(R.id.iv_home)
                ImageLoaderHost.loadImage(tvName, item.pic)

                // A null isMovie counts the same as false; only true switches tv_update to the
                // cFF6D2F colour.
                val color =
                    if (item.isMovie != true) R.color.cFFFFFF else R.color.cFF6D2F
                holder.setText(R.id.tv_update, item.content).setText(R.id.tv_title, item.name)
                    .setTextColor(R.id.tv_update, AppUtils.getColor(color))
            }

            6 -> {
                // 轮播
                val carouselVp: BannerViewPager<CarouselModel, HomeCarouselNewHolder> =
                    holder.getView(R.id.tabBanner)
                val indicatorView =
                    holder.getView<IndicatorView>(R.id.indicator_view)
                // The chain is given the activity lifecycle found from context, a PageTransformer,
                // an IndicatorPageCallback and finally item.carousel. The click lambda starts
                // VideoDetailActivity with the id at the tapped position, or a null id when
                // carousel is null.
                carouselVp.j0(AppUtils.findActivity(context)?.lifecycle)
                    .R(PageTransformer())
                    .o0(8)
                    .n0(20)
                    .u0(12)
                    .t0(20, 20)
                    .h0(8)
                    .y0(400)
                    .l0({ _, pos ->
                        VideoDetailActivity.launcher.start(
                            context,
                            item.carousel?.get(pos)?.id
                        )
                    }).L(IndicatorPageCallback(indicatorView)).n(item.carousel)
                indicatorView.g(
                    AppUtils.getColor(R.color.c9B9B9B),
                    AppUtils.getColor(R.color.cFF6D2F)
                )
                indicatorView.k(
                    indicatorView.resources.getDimension(R.dimen.d_8),
                    indicatorView.resources.getDimension(R.dimen.d_15)
                )
                indicatorView.i(indicatorView.resources.getDimension(R.dimen.dp_4))
                indicatorView.f(4)
                indicatorView.d(4)
                // Receives the carousel size, or 0 for a null list, the same data handed to the
                // banner.
                indicatorView.e(item.carousel?.size ?: 0)
                indicatorView.a()
            }
        }
    }

    /**
     * Forwards ViewPager2 scroll and selection events, unchanged and after the base callback, to
     * the IndicatorView so it moves in step with the banner pages.
     */
    class IndicatorPageCallback(private val indicatorView: IndicatorView) :
        ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int,
        ) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            indicatorView.onPageScrolled(
                position, positionOffset, positionOffsetPixels
            )
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            indicatorView.onPageSelected(position)
        }
    }
}
