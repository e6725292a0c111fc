/*
 * Shows one genre's tab inside a parent fragment. On resume it loads that genre's home data once,
 * from a HomeViewModel scoped to the parent's ViewModelStore, and lays it out in a two-column grid
 * through HomeTabAdapter. Data already cached in LiveData is shown after a delay; otherwise a
 * one-shot observer waits for the first non-null value, and a null value opens a retry dialog.
 * Banner rotation and page analytics start in onResume and stop in onPause, and onDestroyView
 * dismisses the dialog and destroys the adapter.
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
import com.sollano.common.base.BaseFragment
import com.sollano.common.retrofit.response.Genre
import com.sollano.common.tools.AppUtils
import com.sollano.common.tools.SPUtils
import com.sollano.main.R
import com.sollano.main.adapter.HomeTabAdapter
import com.sollano.main.databinding.FragmentHomeTab2Binding
import com.sollano.main.interfaces.OnTabChangedListener
import com.sollano.main.mvvm.model.HomeTabAdapterModel
import com.sollano.main.mvvm.model.HomeTabModel
import com.sollano.main.mvvm.viewmodel.HomeViewModel
import com.sollano.main.widget.HomeDividerItemDecoration

@Route(path = "/fragment/tab_other")
class HomeTabOtherFragment : BaseFragment() {

    private var homeTabBinding: FragmentHomeTab2Binding? = null
    /**
     * Set in delayLoadData, and -1 when the genre argument or its id is missing; the search button
     * passes it on as the gender key.
     */
    private var genreId: Int = 0
    private var viewModel: HomeViewModel? = null
    /**
     * Delay in milliseconds before showing data that was already cached; data delivered by the
     * observer is shown with no delay.
     */
    private var displayDuration: Long = 500
    /**
     * Set only once a valid genre id is found; used as the lookup key for event names and handed
     * to the adapter.
     */
    private var tagName: String? = ""

    override fun createBinding(inflater: LayoutInflater?, container: ViewGroup?): ViewDataBinding {
        homeTabBinding = DataBindingUtil.inflate(inflater!!, R.layout.fragment_home_tab2, container, false)
        return homeTabBinding!!
    }

    override fun initListener() {
        super.initListener()

        homeTabBinding?.btnMore?.setOnClickListener {
            // The genre argument is read on every click; without one, the click neither navigates
            // nor logs an event.
            val genre = arguments?.getSerializable("genre") as Genre? ?: return@setOnClickListener
            ARouter.getInstance()
                    .build("/me_activity/category")
                    .withSerializable("tab_genre", genre)
                    .navigation()
            tagName?.let {
                // An event is logged only when the tab name maps to a key; a mapped key "abc"
                // gives the event "abc_home_more".
                val category_key = UmengUtils.fetchMapName()[it]
                category_key?.let {
                    AnalyseUtils.onEvent("${category_key}_home_more")
                }
            }
        }

        homeTabBinding?.btnSearch?.setOnClickListener {
            ARouter.getInstance()
                    .build("/me_activity/search")
                    .withInt("key_search_gender", genreId)
                    .navigation()
            tagName?.let {
                val category_key = UmengUtils.fetchMapName()[it]
                category_key?.let {
                    AnalyseUtils.onEvent("${category_key}_home_search")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Does nothing once an adapter is attached, so each view loads its data only once.
        delayLoadData()

        //重新执行轮播
        val adapter = homeTabBinding?.homeRecycler?.adapter as HomeTabAdapter?
        adapter?.startBanner()

        analyseFragment(true)
    }

    private fun delayLoadData() {
        if (homeTabBinding?.homeRecycler?.adapter != null) {
            return
        }

        val genre = arguments?.getSerializable("genre") as Genre?
        genreId = genre?.id ?: -1
        if (genreId < 0) {
            homeTabBinding?.loadingView?.hideLoading()
            return
        }

        tagName = genre?.name
        // Needs a parent fragment; scoping the ViewModel to the parent lets sibling tabs share its
        // cached LiveData.
        val owner = parentFragment!!.viewModelStore

        viewModel = getViewModel(owner, HomeViewModel::class.java)
        val liveData = viewModel?.getHomeTabLiveData(genreId)

        homeTabBinding?.loadingView?.showLoading()
        if (liveData?.value == null) {
            // An observer that is already waiting from an earlier resume is left alone, so a
            // second one is never added; the loading view stays shown meanwhile.
            if (liveData == null || liveData.hasActiveObservers()) {
                return
            }

            liveData.observe(this, Observer {
                if (it != null) {
                    // Removing the observer after the first real value stops later updates from
                    // rebuilding the list.
                    liveData.removeObservers(this)
                    displayUI(it, 0)
                } else {
                    homeTabBinding?.loadingView?.hideLoading()
                    // genre is non-null here, because a null genre would already have returned
                    // with id -1.
                    displayErrorDialog(genre!!)
                }
            })
        } else {
            val value = liveData!!.value!!
            displayUI(value, displayDuration)
        }
    }


    private fun displayUI(model: HomeTabAdapterModel, displayTime: Long) {
        homeTabBinding?.loadingView?.postDelayed({
            // The delayed runnable can fire after the fragment has left, so it bails out unless
            // the fragment is still active.
            if (!isFragmentActive()) {
                return@postDelayed
            }

            // With no item list the loading view stays visible and no recycler is built.
            if (model.datas == null) return@postDelayed
            initRecycler(model)
            homeTabBinding?.loadingView?.hideLoading()
        }, displayTime)
    }

    private fun initRecycler(model: HomeTabAdapterModel) {
        val binding = homeTabBinding ?: return
        val layoutManager = GridLayoutManager(activity, 2)
        // view types 7 and 8 take half a row, all others the full row
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(pos: Int): Int {
                // The adapter is read at layout time, so this lookup works even though the adapter
                // is attached only at the end of this method.
                val type = homeTabBinding?.homeRecycler?.adapter?.getItemViewType(pos)
                return if (type != null && type == HomeTabModel.ADAPTER_TYPE_GRID_1) {
                    1
                } else if (type != null && type == HomeTabModel.ADAPTER_TYPE_GRID_2) {
                    1
                } else {
                    2
                }
            }
        }
        // Adding the divider only once keeps rebuilt lists from stacking duplicate decorations.
        if (binding.homeRecycler.itemDecorationCount == 0) {
            binding.homeRecycler.addItemDecoration(HomeDividerItemDecoration(model.datas!!))
        }
        binding.homeRecycler.setHasFixedSize(false)
        binding.homeRecycler.setItemViewCacheSize(7)
        binding.homeRecycler.isNestedScrollingEnabled = false
        binding.homeRecycler.layoutManager = layoutManager
        val adapter = HomeTabAdapter(context!!, tagName, model)
        // "More" in a section switches the parent's genre tabs.
        adapter.onTabChangedListener = parentFragment as? OnTabChangedListener
        adapter.setOnRequestLoadAdListener(object : HomeTabAdapter.OnRequestLoadAdListener {
            override fun onLoadAd(position: Int) {
                // The item refresh is posted to run later on the UI thread, rather than inside the
                // adapter's callback.
                homeTabBinding?.homeRecycler?.post {
                    adapter.notifyItemChanged(position)
                }
            }
        })
        binding.homeRecycler.adapter = adapter
    }

    /**
     *  显示异常弹窗
     */
    private fun displayErrorDialog(genre: Genre) {
        // The dialog appears only while the fragment is resumed; otherwise the error is dropped
        // silently.
        if (!isResumed) {
            return
        }

        val title = getString(R.string.dialog_title_tip)
        val content = getString(R.string.error_net)
        showDialog(title, content, View.OnClickListener {
            homeTabBinding?.loadingView?.showLoading()
            // Retry asks for the same genre again. The observer from delayLoadData stays attached
            // after a null, so a later value on that same LiveData still reaches it.
            viewModel?.getHomeTabLiveData(genre.id!!)

            getErrorDialog()?.dismiss()
        }, View.OnClickListener {
            getErrorDialog()?.dismiss()
        })
    }

    private fun saveWindow(tabName: String) {
        // Stores the localized first-page label followed by the tab name.
        SPUtils.getInstance().setLastWindow(AppUtils.getLocalString(R.string.first_page) + tabName)
    }

    private fun analyseFragment(onResume: Boolean) {
        val genre = arguments?.getSerializable("genre") as Genre?
        val name = if (genre != null) genre.name else ""
        // A missing or empty genre name skips both saving the window and analytics.
        if (TextUtils.isEmpty(name)) {
            return
        }

        if (onResume) {
            saveWindow(name!!)
        }
        if (onResume) {
            AnalyseUtils.analyseOnPageStart(name!!)
        } else {
            AnalyseUtils.analyseOnPageEnd(name!!)
        }
    }

    override fun onPause() {
        super.onPause()
        val adapter = homeTabBinding?.homeRecycler?.adapter as HomeTabAdapter?
        adapter?.stopBanner()

        analyseFragment(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        getErrorDialog()?.dismiss()
        // Clearing the dialog reference keeps it from outliving the view.
        setErrorDialog(null)

        val adapter = homeTabBinding?.homeRecycler?.adapter as HomeTabAdapter?
        adapter?.destroy()
    }
}
