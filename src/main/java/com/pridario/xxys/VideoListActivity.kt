/*
 * Shows a paged three-column grid of videos for one genre, filtered by a category tag and a year
 * tag. On a resume with an empty list, onResume sets defaults (all categories, the current year)
 * and calls loadCategories. That method fetches the tag groups, prepends an "all" entry to each,
 * maps the default year to its tag id, shows the tags, then resets paging and calls loadVideos.
 * Tag picks and load-more requests also go through loadVideos, which shares page and total with
 * onLoadMore to detect the end of the list. A collapsing app bar fades in a title that echoes the
 * current selection.
 */
package com.pridario.xxys

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.pridario.xxys.adapter.VideoListAdapter
import com.pridario.xxys.model.CategorySearchModel
import com.pridario.xxys.model.CategorySearchResultModel
import com.pridario.xxys.model.CategorySearchTagModel
import com.pridario.xxys.model.Genre
import com.pridario.xxys.tools.WrapGridLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.pridario.xxys.base.BaseActivity
import com.pridario.xxys.listener.OnSearchKeySelectedListener
import com.pridario.xxys.databinding.ActivityVideoListBinding
import com.pridario.xxys.callback.ApiCallback
import com.sollano.common.Constants
import com.sollano.common.tools.LogCat
import com.sollano.common.tools.AppUtils
import com.pridario.xxys.viewmodel.CategorySearchViewModel
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import kotlin.math.abs

class VideoListActivity : BaseActivity() {
    private val menuViewModel: CategorySearchViewModel by lazy { getViewModel(CategorySearchViewModel::class.java) }
    private val adapter: VideoListAdapter by lazy { VideoListAdapter(arrayListOf()) }
    private val binding by lazy { ActivityVideoListBinding.inflate(LayoutInflater.from(this)) }

    /**
     * Replaced from the intent's Genre in initData. A negative value makes onResume skip all
     * loading.
     */
    private var genreId: Int = 2
    /**
     * yearIndex and categoryIndex hold tag ids, not list positions, and are sent to fetchVideos; 0
     * is the id of the prepended "all" entry.
     */
    private var yearIndex: Int = 0
    private var categoryIndex: Int = 0
    private var year: String? = null
    private var categoryName: String? = null
    private var mLastResumeTime = 0L
    /**
     * Tag groups from the last successful fetch, each already carrying its "all" entry;
     * scheduleLoad reuses them when returning to a screen that still has items.
     */
    private var searchData: ArrayList<CategorySearchTagModel>? = null

    /**
     * Category first, then year, e.g. categoryName "A" and year "2023" give "A·2023".
     */
    private val titleFormat = "%s·%s"

    override fun initListeners() {
        super.initListeners()
        adapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance().build(Constants.PATH_ACTIVITY_VIDEO_DETAIL)
                .withInt("videoId", adapter.data[position].id.toInt()).navigation(this)
        }
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appLayout, verticalOffset ->
            val offset = appLayout?.measuredHeight ?: 0
            // Alpha is the fraction of the bar scrolled away, e.g. a 400px bar at offset -100
            // gives 0.25, reaching 1 when fully collapsed.
            binding.titleView.alpha = 1.0f * abs(verticalOffset) / offset
            // The title shows and takes clicks only while the bar is at least partly collapsed.
            if (verticalOffset < 0) {
                binding.titleView.isClickable = true
                binding.titleView.visibility = View.VISIBLE
            } else {
                binding.titleView.isClickable = false
                binding.titleView.visibility = View.GONE
            }
        })
        binding.tagView.onSearchKeySelected = object : OnSearchKeySelectedListener {
            override fun onKeySelected(
                pos: Int,
                tagType: Int,
                keyModel: CategorySearchTagModel.CategorySearchItemModel
            ) {
                binding.loadingView.showProgress()
                val keyName = keyModel.name
                if (tagType == CATEGORY_TYPE) {
                    // Position 0 is the entry prepended in loadCategories, whose name is the group
                    // name, so the localized "all" text is shown instead.
                    categoryName = if (pos == 0) {
                        getString(R.string.category_all)
                    } else {
                        keyName
                    }
                    // Stores the tag id, which is 0 for the "all" entry.
                    categoryIndex = keyModel.id
                } else if (tagType == YEAR_TYPE) {
                    year = if (pos == 0) {
                        getString(R.string.year_all)
                    } else {
                        keyName
                    }
                    yearIndex = keyModel.id
                }
                binding.titleView.text = String.format(
                    titleFormat,
                    categoryName,
                    year
                )
                // Clearing the list before resetting paging makes loadVideos' success path call
                // setList for page 1 instead of appending.
                adapter.data.clear()
                adapter.notifyDataSetChanged()
                page = 1
                total = 0
                loadVideos()
            }
        }
        // 加载更多监听
        adapter.loadMoreModule.setOnLoadMoreListener {
            onLoadMore()
        }

        binding.titleView.setOnClickListener {
            binding.recyclerView.smoothScrollToPosition(0)
        }
    }

    private fun onLoadMore() {
        LogCat.d("LoadMore -> count=$total, adapterSize -> ${adapter.data.size}")
        // Stops once the loaded items reach the server count, e.g. total 45 with 45 items ends
        // paging without a request.
        if (total <= adapter.data.size) {
            adapter.loadMoreModule.loadMoreEnd(false)
            return
        }
        LogCat.d("onLoadMore.....")
        loadVideos()
    }

    /**
     * Next 1-based page to request; it advances only after a non-empty successful response.
     */
    private var page: Int = 1
    private var total: Int = 0

    private fun loadVideos() {
        menuViewModel.fetchVideos(
            genreId,
            categoryIndex,
            yearIndex,
            page,
            object : ApiCallback<CategorySearchResultModel> {
                override fun onSuccess(result: CategorySearchResultModel) {
                    if (isActivityDead()) {
                        return
                    }
                    // An empty page on a blank list shows the empty message and ends load-more. On
                    // a filled list it marks load-more as failed so the footer can retry.
                    if (result.album?.results?.isEmpty() == true) {
                        binding.loadingView.reset()
                        if (adapter.data.isEmpty()) {
                            val text = getString(R.string.category_list_empty)
                            binding.loadingView.showLoading(text)
                            adapter.loadMoreModule.loadMoreEnd(true)
                        } else {
                            adapter.loadMoreModule.loadMoreFail()
                        }
                        return
                    }
                    // The server's count becomes total, which onLoadMore and the check below
                    // compare with the adapter size.
                    page += 1
                    total = result.album.count
                    // The first page replaces the list and later pages append.
                    if (adapter.data.isEmpty()) {
                        adapter.setList(result.album.results)
                    } else {
                        adapter.addData(result.album.results)
                    }
                    // E.g. total 45 with 30 items keeps load-more open; with 45 items it shows the
                    // end state.
                    if (adapter.data.size < total) {
                        adapter.loadMoreModule.loadMoreComplete()
                    } else {
                        adapter.loadMoreModule.loadMoreEnd(false)
                    }
                    binding.recyclerView.visibility = View.VISIBLE
                    binding.loadingView.reset()
                }

                override fun onFailed(msg: String) {
                    if (isActivityDead()) {
                        return
                    }
                    binding.loadingView.reset()
                    // A failure with no items shows the empty message; otherwise the load-more
                    // footer shows a failure.
                    if (adapter.data.isEmpty()) {
                        val text = getString(R.string.category_list_empty)
                        binding.loadingView.showLoading(text)
                    } else {
                        adapter.loadMoreModule.loadMoreFail()
                    }
                }
            })
    }

    private fun loadCategories() {
        searchData?.clear()
        menuViewModel.fetchMenuList(
            genreId,
            object : ApiCallback<CategorySearchModel> {
                override fun onSuccess(result: CategorySearchModel) {
                    if (isActivityDead()) {
                        return
                    }
                    val dataSetSize = result.data.size
                    for (i in 0 until dataSetSize) {
                        val item = result.data[i]
                        // Each group gets an id-0 entry at index 0 named after the group, so
                        // picking index 0 means "all" for that group.
                        item.data.add(
                            0,
                            CategorySearchTagModel.CategorySearchItemModel().apply {
                                this.id = 0
                                this.name = item.name
                            })
                    }
                    // the year tag group is the one with classes == YEAR_TYPE
                    val findYearTag = result.data.find {
                        it.classes == YEAR_TYPE
                    }
                    var yearId = 0
                    if (!findYearTag?.data.isNullOrEmpty() && findYearTag != null) {
                        // Matches the current year string by tag name and, as a side effect, marks
                        // the matching index as checked. With no match, yearId stays 0 and
                        // restoreSelection switches the title to "all".
                        val selectedTag = findYearTag.data?.filterIndexed { index, searchKey ->
                            val matched = searchKey.name == year
                            if (matched) {
                                findYearTag.checkedPos = index
                            }
                            matched
                        }
                        yearId = selectedTag?.firstOrNull()?.id ?: 0
                    }
                    // The fetch starts over with the new tags: list cleared, page 1, total 0.
                    yearIndex = yearId
                    searchData = result.data
                    restoreSelection()
                    adapter.data.clear()
                    adapter.notifyDataSetChanged()
                    page = 1
                    total = 0
                    loadVideos()
                }

                override fun onFailed(msg: String) {
                    // showLoadError offers a retry that calls this method again.
                    showLoadError()
                }
            })
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        val genre: Genre? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // API 33 and later use the typed overload; older versions use the reified generic
                // form.
                intent?.getParcelableExtra("genre", Genre::class.java)
            } else {
                intent?.getParcelableExtra<Genre>("genre")
            }
        // Without a genre, the empty message is shown and genreId keeps its default.
        if (genre == null) {
            val text = getString(R.string.category_list_empty)
            binding.loadingView.showLoading(text)
            return
        }
        binding.headerView.setTitle(genre.name)
        genreId = genre.genre_id
        // A negative id shows the empty message; onResume then returns before loading anything.
        if (genreId < 0) {
            binding.loadingView.reset()
            val text = getString(R.string.category_list_empty)
            binding.loadingView.showLoading(text)
        }
    }

    private fun restoreSelection() {
        val tags = searchData ?: return
        // A year id of 0 means the "all" tag is selected, so the title shows the localized text
        // instead of a year.
        year = if (yearIndex == 0) getString(R.string.year_all) else year
        binding.titleView.text = String.format(
            titleFormat,
            categoryName,
            year
        )
        binding.tagView.visibility = View.VISIBLE
        binding.tagView.setTags(tags)
    }

    override fun initView() {
        super.initView()
        val layoutManager = WrapGridLayoutManager(this, 3)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(pos: Int): Int {
                // The item at data.size is the load-more footer, which spans all 3 columns; every
                // video takes one column.
                return if (pos == adapter.data.size) 3 else 1
            }
        }
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
    }

    override fun getContentView(): View {
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        mLastResumeTime = System.currentTimeMillis()
        if (genreId < 0) return
        binding.loadingView.showProgress()
        // An empty list means nothing has loaded yet, so defaults are set and categories fetched.
        // Otherwise the existing items are kept and only the UI state is reapplied.
        if (adapter.data.isEmpty()) {
            categoryName = getString(R.string.category_all)
            categoryIndex = 0
            // The current year as a string, later matched against year tag names in
            // loadCategories.
            year = Calendar.getInstance()
                .apply {
                    time = Date()
                }.get(Calendar.YEAR).toString()
            adapter.genreId = genreId
            loadCategories()
        } else {
            restoreCategory()
        }
    }

    private fun restoreCategory() {
        // Runs 150 ms later on the tag view's queue, so scheduleLoad checks again whether the
        // activity is still alive.
        binding.tagView.postDelayed({ scheduleLoad() }, 150L)
    }

    /**
     * Fetches nothing; it rebuilds the title, tags and visibility from the fields kept across the
     * pause.
     */
    private fun scheduleLoad() {
        if (isActivityDead()) {
            return
        }
        binding.loadingView.reset()
        year = if (yearIndex == 0) getString(R.string.year_all) else year
        binding.titleView.text = String.format(
            titleFormat,
            categoryName,
            year
        )
        binding.tagView.visibility = View.VISIBLE
        // searchData may be null here if categories were never fetched.
        binding.tagView.setTags(searchData)
        binding.recyclerView.visibility = View.VISIBLE
        binding.titleView.visibility = View.VISIBLE
        binding.titleView.text = String.format(
            titleFormat,
            categoryName,
            year
        )
    }

    private fun showLoadError() {
        if (isActivityDead()) {
            return
        }
        binding.loadingView.reset()
        showErrorDialog(
            AppUtils.getLocalString(R.string.fetch_category_error),
            AppUtils.getLocalString(R.string.retry), {
                dismissErrorDialog()
                binding.loadingView.showProgress()
                // Retry waits one second while showing progress, then refetches the categories,
                // which also reloads the videos.
                binding.loadingView.postDelayed({
                    loadCategories()
                }, 1000L)
            },
            AppUtils.getLocalString(R.string.cancel), {
                dismissErrorDialog()
            }
        )
    }

    companion object {
        /**
         * Compared with the tagType reported by the tag view and with each group's classes field.
         */
        const val CATEGORY_TYPE = 1
        const val YEAR_TYPE = 2

        /**
         * Puts the genre under the "genre" key that initData reads back.
         */
        fun start(context: Context, genre: Genre) {
            val intent = Intent(context, VideoListActivity::class.java)
            intent.putExtra("genre", genre)
            context.startActivity(intent)
        }
    }
}
