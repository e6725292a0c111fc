/*
 * Shows one genre's home tab as a two-column grid, with buttons that route to the history, search
 * and download screens and log analytics events. On each resume, delayLoadData reads the "genre"
 * argument and gets that genre's LiveData from a HomeViewModel held in the parent fragment's
 * store. If the LiveData already holds a value it is shown after a short delay; otherwise an
 * observer waits for it. displayUI then builds the recycler through initRecycler. A null result
 * opens a retry dialog. Resume and pause start and stop the adapter's banner and record page start
 * and end, and onDestroyView dismisses the dialog and destroys the adapter.
 */
package com.sollano.main.fragment

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.sollano.analyse.utils.AnalyseUtils
import com.sollano.analyse.utils.UmengUtils
import com.sollano.common.ad.entity.AdInfo
import com.sollano.common.base.BaseFragment
import com.sollano.common.retrofit.response.Genre
import com.sollano.common.tools.AppUtils
import com.sollano.common.tools.SPUtils
import com.sollano.main.R
import com.sollano.main.adapter.HomeTabAdapter
import com.sollano.main.databinding.FragmentHomeTabBinding
import com.sollano.main.interfaces.OnTabChangedListener
import com.sollano.main.mvvm.model.HomeTabAdapterModel
import com.sollano.main.mvvm.model.HomeTabModel
import com.sollano.main.mvvm.viewmodel.HomeViewModel
import com.sollano.main.widget.HomeDividerItemDecoration

@Route(path = "/fragment/tab_recommend")
class HomeTabFragment : BaseFragment() {
    /**
     * Read from the "genre" argument in delayLoadData, and -1 when the argument or its id is
     * missing; it is also passed to the search screen as "key_search_gender".
     */
    private var genreId = 0
    /**
     * Set only once a valid genre is found; it is the key for the search event name and is passed
     * to the adapter.
     */
    private var tagName: String? = ""
    private var adList: ArrayList<Any>? = null
    private var adInfos: ArrayList<AdInfo>? = null
    private var viewModel: HomeViewModel? = null
    /**
     * Delay in milliseconds, used only when the LiveData already holds a value; a result that
     * arrives through the observer is shown with a delay of 0.
     */
    private val displayDuration = 500L
    var homeTabBinding: FragmentHomeTabBinding? = null

    override fun createBinding(inflater: LayoutInflater?, container: ViewGroup?): ViewDataBinding {
        // Inflate the layout for this fragment
        homeTabBinding = DataBindingUtil.inflate(inflater!!, R.layout.fragment_home_tab, container, false)
        return homeTabBinding!!
    }

    override fun initListener() {
        super.initListener()
        homeTabBinding?.btnHistory?.setOnClickListener {
            ARouter.getInstance().build("/me_activity/history").navigation()
            AnalyseUtils.onEvent("recommend_home_history");
        }

        homeTabBinding?.btnSearch?.setOnClickListener {
            ARouter.getInstance().build("/me_activity/search")
                    .withInt("key_search_gender", genreId)
                    .navigation()

            // The search event is logged only when the tag name is a key in fetchMapName(); any
            // other name logs nothing.
            tagName?.run {
                UmengUtils.fetchMapName()[this]?.let {
                    AnalyseUtils.onEvent("${it}_home_search")
                }
            }
        }

        homeTabBinding?.btnDownload?.setOnClickListener {
            ARouter.getInstance().build("/dl_activity/download_detail").navigation()
            AnalyseUtils.onEvent("recommend_home_download")
        }
    }

    override fun onResume() {
        super.onResume()
        (homeTabBinding?.homeRecycler?.adapter as HomeTabAdapter?)?.startBanner()
        analyseFragment(true)
        delayLoadData()
    }

    private fun delayLoadData() {
        val adapter = homeTabBinding?.homeRecycler?.adapter
        // An existing adapter means the data is already shown, so later resumes do not reload or
        // rebuild the list.
        if (adapter != null) return
        val genre = arguments?.getSerializable("genre") as Genre?
        genreId = genre?.id ?: -1
        // A missing argument gives genre null, so genreId is -1: the loading view is hidden and no
        // view model is fetched.
        if (genreId < 0) {
            homeTabBinding?.loadingView?.hideLoading()
            return
        }
        tagName = genre?.name
        // The parent's store is used, so this instance is shared with the parent fragment;
        // parentFragment!! throws when there is no parent.
        viewModel = getViewModel(parentFragment!!.viewModelStore, HomeViewModel::class.java)
        homeTabBinding?.loadingView?.showLoading()
        viewModel?.getHomeTabLiveData(genreId)?.run {
            if (value == null) {
                // When an observer is already active, none is added, so repeated resumes before
                // data arrives do not stack observers.
                if (!hasActiveObservers()) {
                    observe(this@HomeTabFragment, Observer { model ->
                        // A null model means the load failed, so the loading view is hidden and
                        // the retry dialog is offered; the observer stays for the retry's result.
                        if (model != null) {
                            // Removing the observers after the first non-null model stops later
                            // emissions from building the list again.
                            removeObservers(this@HomeTabFragment)
                            displayUI(model, 0)
                        } else {
                            homeTabBinding?.loadingView?.hideLoading()
                            displayErrorDialog(genre!!)
                        }
                    })
                }
            } else {
                displayUI(value!!,displayDuration)
            }
        }
    }

    private fun displayUI(model: HomeTabAdapterModel,displayTime:Long) {
        // Posting on the loading view runs the work on the main thread after displayTime. The
        // active check skips it if the fragment has gone meanwhile.
        homeTabBinding?.loadingView?.postDelayed({
            if (isFragmentActive()) {
                // If datas is null, nothing is built and the loading view stays visible.
                model.datas?.run {
                    adInfos = model.adinfos
                    initRecycler(model)
                    homeTabBinding?.loadingView?.hideLoading()
                }
            }
        }, displayTime)
    }

    private fun initRecycler(model: HomeTabAdapterModel) {
        val binding = homeTabBinding ?: return
        val gridLayoutManager = GridLayoutManager(activity, 2)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val type = homeTabBinding?.homeRecycler?.adapter?.getItemViewType(position)
                // view types 7 and 8 take one column each, everything else spans the full row
                return if (type == HomeTabModel.ADAPTER_TYPE_GRID_1 || type == HomeTabModel.ADAPTER_TYPE_GRID_2) 1 else 2
            }
        }

        binding.homeRecycler.run {
            // The divider is added only once, so building the list again on the same view does not
            // stack decorations.
            if (itemDecorationCount == 0) {
                addItemDecoration(HomeDividerItemDecoration(model.datas!!))
            }
            setHasFixedSize(true)
            setItemViewCacheSize(7)
            isNestedScrollingEnabled = false
            gridLayoutManager.isSmoothScrollbarEnabled = true
            layoutManager = gridLayoutManager
            val adapter = HomeTabAdapter(this@HomeTabFragment.context!!, tagName, model)
            // "More" in a section switches the parent's genre tabs.
            adapter.onTabChangedListener = parentFragment as? OnTabChangedListener
            adapter.setOnRequestLoadAdListener(object : HomeTabAdapter.OnRequestLoadAdListener {
                override fun onLoadAd(position: Int) {
                    // The change is posted to the recycler's queue, not notified inside the
                    // callback, so it runs after the current work returns.
                    homeTabBinding?.homeRecycler?.post {
                        adapter.notifyItemChanged(position)
                    }
                }
            })
            setAdapter(adapter)
        }
    }

    private fun saveWindow(tabName: String) {
        //保存当前位置
        SPUtils.getInstance().setLastWindow(AppUtils.getLocalString(R.string.first_page) + tabName)
    }

    /**
     * true on resume saves the last window and starts page tracking, and false on pause ends it.
     * An empty or missing genre name records nothing.
     */
    private fun analyseFragment(isResumed: Boolean) {
        val genre = arguments?.getSerializable("genre") as Genre?
        val name: String? = genre?.name ?: ""
        if (TextUtils.isEmpty(name)) return
        if (isResumed) {
            saveWindow(name!!)
        }
        if (isResumed) {
            AnalyseUtils.analyseOnPageStart(name!!)
        } else {
            AnalyseUtils.analyseOnPageEnd(name!!)
        }
    }

    private fun displayErrorDialog(genre: Genre) {
        // When the fragment is not resumed, no dialog appears and only the hidden loading view
        // reflects the failure.
        if (!isResumed) return
        showDialog(getString(R.string.dialog_title_tip), getString(R.string.error_net), View.OnClickListener {
            homeTabBinding?.loadingView?.showLoading()
            // This only asks the view model again; genre.id!! throws if the genre has no id.
            viewModel?.getHomeTabLiveData(genre.id!!)
            getErrorDialog()?.dismiss()
        }, View.OnClickListener {
            getErrorDialog()?.dismiss()
        })
    }

    override fun onPause() {
        super.onPause()
        (homeTabBinding?.homeRecycler?.adapter as HomeTabAdapter?)?.stopBanner()
        analyseFragment(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        adList?.clear()
        adList = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dialog is dismissed and its reference cleared so it does not outlive the view, then
        // the adapter is destroyed.
        getErrorDialog()?.dismiss()
        setErrorDialog(null)
        (homeTabBinding?.homeRecycler?.adapter as HomeTabAdapter?)?.destroy()
    }
}
