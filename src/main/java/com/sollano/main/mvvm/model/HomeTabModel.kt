/*
 * Turns one home-tab response for a genre into a flat list of adapter rows and delivers it through
 * LiveData. getHomeTabData requests the tab and, on success, walks the response sections in order.
 * Each section gives a title row, an optional lead image row, up to four or six grid rows and an
 * optional more/refresh row, while an ad section gives a single ad row. Grid rows past the visible
 * limit go into a SparseArray keyed by the row position where that section's grid starts, and the
 * section's more row stores that same position.
 */
package com.sollano.main.mvvm.model

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import com.sollano.common.ad.entity.AdInfo
import com.sollano.common.base.BaseApplication
import com.sollano.common.tools.AppUtils
import com.sollano.main.api.HomeTabApi
import com.sollano.main.mvvm.model.HomeTabAdapterModel.HomeAdapterItem
import com.sollano.retrofit.RetrofitUtils
import com.sollano.retrofit.ThreadTransformer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Shape of the response body: carousel and adinfo are copied as they are into the adapter model,
 * while data is flattened into rows.
 */
class HomeTabModel {
    var carousel: ArrayList<Carousel>? = null
    var data: ArrayList<HomeListModel>? = null
    var adinfo: ArrayList<AdInfo>? = null

    companion object {
        /**
         * Row kinds that the builders below write into HomeAdapterItem.adapterType.
         */
        const val ADAPTER_TYPE_TITLE = 0
        const val ADAPTER_TYPE_MORE_1 = 1
        const val ADAPTER_TYPE_MORE_2 = 2
        const val ADAPTER_TYPE_MORE_3 = 3
        const val ADAPTER_TYPE_IMAGE = 4
        const val ADAPTER_TYPE_IMAGE_MOVIE = 5
        const val ADAPTER_TYPE_AD = 6

        const val ADAPTER_TYPE_GRID_1 = 7
        const val ADAPTER_TYPE_GRID_2 = 8
        const val ADAPTER_TYPE_BANNER = 9

        /**
         * Section template codes from the response, compared with HomeListModel.template to choose
         * which rows a section produces.
         */
        const val TEMPLATE_HOT = 1
        const val TEMPLATE_SYNC = 2
        const val TEMPLATE_TV_BANNER = 3
        const val TEMPLATE_MOVIE_BANNER = 4
        const val TEMPLATE_AD = 5

        /**
         * The channel name is read from manifest metadata and sent with the genre. The LiveData
         * gets the built model, or null if either the request or the row building fails, so
         * observers must treat null as failure.
         */
        @SuppressLint("CheckResult")
        fun getHomeTabData(
            genreID: Int,
            liveData: MutableLiveData<HomeTabAdapterModel>?
        ): Disposable? {
            // Assigned in the onSubscribe callback, which runs inside subscribe(), so it is
            // already set when returned. It covers the request stream, not the inner stream
            // started on success.
            var disposable: Disposable? = null
            RetrofitUtils.instance.getApi(HomeTabApi::class.java).getHomeTabModel(
                genreID,
                AppUtils.getMetaValue(
                    BaseApplication.application,
                    "CHANNEL_NAME"
                ),
                "mobile-android"
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Row building runs in its own stream so that its failure reaches the second
                    // error handler and posts null as well.
                    Observable.just(it)
                        .map {
                            //先计算第一屏的数据 耗时操作放到子线程
                            val adapterModel = HomeTabAdapterModel().apply {
                                this.carousel = it.carousel
                                this.datas = ArrayList()
                                this.refreshs = SparseArray()
                                this.adinfos = it.adinfo
                            }

                            if (it.data != null) {
                                // Section counter stored as contentIndex on image and grid rows.
                                // It starts at 1 and advances only for non-ad sections that pass
                                // the empty-list check.
                                var index = 1
                                it.data!!.forEach { homeList ->
                                    if (homeList.template == TEMPLATE_AD) {
                                        adapterModel.datas?.add(getAdModel())
                                        return@forEach
                                    }
                                    adapterModel.datas?.add(getTitleModel(homeList))
                                    // only a present but empty list is skipped
                                    if (homeList.data?.isEmpty() != true) {
                                        // Banner sections give their first item as a large image
                                        // row. removeAt(0) changes the response list, so that item
                                        // is not repeated in the grid and the grid's innerIndex
                                        // restarts at 0.
                                        if (homeList.template == TEMPLATE_TV_BANNER || homeList.template == TEMPLATE_MOVIE_BANNER) {
                                            if (!homeList.data.isNullOrEmpty())
                                                homeList.data?.removeAt(0)?.let {
                                                    adapterModel.datas?.add(
                                                        getImageModel(
                                                            it,
                                                            homeList,
                                                            index
                                                        )
                                                    )
                                                }
                                        }

                                        // Row position where this section's grid begins, after the
                                        // title and any image row. It is the key in refreshs and
                                        // the more row's notifyPosStart. Keys keep increasing
                                        // because each section adds at least a title first. When
                                        // data is null, the section still gets an empty refresh
                                        // entry and possibly a more row.
                                        var firstSize = adapterModel.datas?.size ?: 0
                                        val carouselModels = ArrayList<HomeAdapterItem>()

                                        homeList.data?.forEachIndexed { innerIndex, commonModel ->
                                            carouselModels.add(
                                                getGridModel(
                                                    index,
                                                    homeList,
                                                    commonModel,
                                                    innerIndex
                                                )
                                            )
                                        }
                                        // This happens after the grid rows are built, so they
                                        // carry the pre-increment section number.
                                        index++

                                        var size = 4
                                        if (homeList.template == TEMPLATE_SYNC)
                                            size = 6

                                        val refreshArr = ArrayList<HomeAdapterItem>()

                                        // This index shadows the section counter and is the item's
                                        // place within this section. With TEMPLATE_SYNC, 8 items
                                        // and firstSize 6, items 0–5 fill positions 6–11 and items
                                        // 6–7 go to refreshs[6].
                                        carouselModels.forEachIndexed { index, homeAdapterItem ->
                                            if (index < size) adapterModel.datas?.add(
                                                homeAdapterItem
                                            )
                                            else refreshArr.add(homeAdapterItem)
                                        }

                                        // This entry is added even when refreshArr is empty, for
                                        // example for a banner with 5 items, which leaves 4 grid
                                        // rows and 0 held back.
                                        adapterModel.refreshs?.append(
                                            firstSize,
                                            refreshArr
                                        )

                                        getMoreModel(homeList, firstSize)?.let {
                                            adapterModel.datas?.add(it)
                                        }
                                    }
                                }
                            }
                            adapterModel
                        }
                        .compose(ThreadTransformer.setThreadTransform())
                        .subscribe({ data ->
                            liveData?.postValue(data)
                        }, { err ->
                            liveData?.postValue(null)
                            // The mapping failed after a successful request, and observers still
                            // get null.
                            err.printStackTrace()
                        })

                }, {
                    // The request itself failed, so no rows are built.
                    liveData?.postValue(null)
                    it.printStackTrace()
                }, {
                }, {
                    // This captures the request subscription for the caller to dispose.
                    disposable = it
                }).isDisposed
            return disposable
        }

        /**
         * pos is the section counter and index is the item's place within its section.
         */
        private fun getGridModel(
            pos: Int,
            homeList: HomeListModel,
            commonModel: CommonModel,
            index: Int
        ): HomeAdapterItem =
            HomeAdapterItem().apply {
                // Only movie-banner sections show a score and set isMovie. Every other template,
                // including a missing one, shows update_progress.
                if (homeList.template == null || homeList.template != TEMPLATE_MOVIE_BANNER)
                    this.content = commonModel.update_progress
                else {
                    this.content = commonModel.score
                    this.isMovie = true
                }
                // Hot sections use the first grid layout and all others use the second.
                adapterType =
                    if (homeList.template != null && homeList.template == TEMPLATE_HOT) ADAPTER_TYPE_GRID_1 else ADAPTER_TYPE_GRID_2
                name = commonModel.name
                // TextUtils.isEmpty is true for null as well, so a missing or empty subtitle falls
                // back to description.
                sub_name = if (TextUtils.isEmpty(commonModel.subtitle))
                    commonModel.description
                else commonModel.subtitle
                this.pic = commonModel.pic
                id = commonModel.id
                quality = commonModel.attributes
                // Alternates by item position: 0 for even places (0, 2, …), 1 for odd ones.
                this.direction = if (index % 2 == 0) 0 else 1
                this.contentIndex = pos
            }


        /**
         * notifyPosStart carries the section's grid start position, so this row can be matched to
         * its entry in refreshs.
         */
        private fun getMoreModel(homeList: HomeListModel, notifyPosStart: Int): HomeAdapterItem? {

            val model = HomeAdapterItem()

            // There is no row when the section has neither a refresh nor a more value.
            if (TextUtils.isEmpty(homeList.refresh) && TextUtils.isEmpty(homeList.more)) {
                return null
            }

            // The three cases cover every remaining combination: both values give MORE_1, only
            // more gives MORE_2, only refresh gives MORE_3.
            if (!TextUtils.isEmpty(homeList.refresh) && !TextUtils.isEmpty(homeList.more)) {
                model.adapterType = ADAPTER_TYPE_MORE_1
            } else if (TextUtils.isEmpty(homeList.refresh) && !TextUtils.isEmpty(homeList.more)) {
                model.adapterType = ADAPTER_TYPE_MORE_2
            } else if (!TextUtils.isEmpty(homeList.refresh) && TextUtils.isEmpty(homeList.more)) {
                model.adapterType = ADAPTER_TYPE_MORE_3
            }
            model.template = homeList.template
            model.more = homeList.more
            model.id = homeList.id
            model.refresh = homeList.refresh
            model.notifyPosStart = notifyPosStart
            return model
        }

        private fun getImageModel(
            commonModel: CommonModel,
            homeList: HomeListModel,
            pos: Int
        ): HomeAdapterItem = HomeAdapterItem().apply {
            // This mirrors getGridModel. Movie-banner sections get the movie image layout with a
            // score, and all others get the plain image layout with update_progress.
            if (homeList.template == null || homeList.template != TEMPLATE_MOVIE_BANNER) {
                adapterType = ADAPTER_TYPE_IMAGE
                content = commonModel.update_progress
            } else {
                adapterType = ADAPTER_TYPE_IMAGE_MOVIE
                content = commonModel.score
            }
            name = commonModel.name
            sub_name = if (TextUtils.isEmpty(commonModel.subtitle))
                commonModel.description
            else commonModel.subtitle
            this.pic = commonModel.pic
            this.quality = commonModel.attributes
            id = commonModel.id
            this.contentIndex = pos
        }

        /**
         * The header row uses only the section's name and sub_name.
         */
        private fun getTitleModel(homeList: HomeListModel): HomeAdapterItem =
            HomeAdapterItem().apply {
                adapterType = ADAPTER_TYPE_TITLE
                name = homeList.name
                sub_name = homeList.sub_name
            }

        /**
         * Ad rows carry no content of their own. The adinfos list on the adapter model is separate
         * data.
         */
        private fun getAdModel(): HomeAdapterItem = HomeAdapterItem().apply {
            adapterType = ADAPTER_TYPE_AD
        }
    }

    class Carousel {
        var id: Int? = null
        var pic: String? = null
        var name: String? = null
    }

    /**
     * One section of the response. template selects its rows, more and refresh decide its trailing
     * row, and data holds its items, which banner sections shorten by one during building.
     */
    class HomeListModel {
        var id: Int? = null
        var name: String? = null
        var more: String? = null
        var refresh: String? = null
        var template: Int? = null
        var sub_name: String? = null
        var data: ArrayList<CommonModel>? = null
    }

}
