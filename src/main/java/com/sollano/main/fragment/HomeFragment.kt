/*
 * Runs the home screen's load sequence. On resume, if the pager has no adapter yet, it shows a
 * loading view, checks an area limit through the view model, then fetches home data and builds one
 * tab fragment per genre into the view pager and tab layout. Each step reuses a value already held
 * in its LiveData; otherwise it observes that LiveData once and then starts the request. A denied
 * limit check shows a feedback dialog. A null result shows a retry dialog that reruns the failed
 * step after one second.
 */
package com.sollano.main.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.sollano.common.base.BaseFragment
import com.sollano.common.dialog.CommonDialog
import com.sollano.common.retrofit.response.Genre
import com.sollano.common.tools.AppUtils
import com.sollano.common.tools.DialogUtils
import com.sollano.main.R
import com.sollano.main.adapter.HomeTabFragmentAdapter
import com.sollano.main.databinding.FragmentHomeBinding
import com.sollano.main.interfaces.OnTabChangedListener
import com.sollano.main.mvvm.model.HomeModel
import com.sollano.main.mvvm.viewmodel.HomeViewModel
import java.util.ArrayList

@Route(path = "/fragment/home")
class HomeFragment : BaseFragment(), OnTabChangedListener {

    private lateinit var homeBinding: FragmentHomeBinding
    private lateinit var viewModel: HomeViewModel

    /**
     * Built on the first denial and reused after that. Later calls only re-show it and do not pass
     * in a new message.
     */
    private var limitDialog: CommonDialog? = null

    override fun createBinding(inflater: LayoutInflater?, container: ViewGroup?): ViewDataBinding {
        homeBinding = DataBindingUtil.inflate(inflater!!, R.layout.fragment_home, container, false)
        return homeBinding
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Obtained in onAttach so it is set before onResume calls doHttpLimit.
        viewModel = getViewModel(HomeViewModel::class.java)
    }

    private fun doHttpLimit() {
        // A non-null value means the limit check already finished in this view model, so it is
        // acted on without a new request.
        if (viewModel.limitLiveData.value == null) {
            // Registers at most one active observer. Without this check, each retry would add
            // another observer that also calls doHttpHome.
            if (!viewModel.limitLiveData.hasActiveObservers()) {
                viewModel.limitLiveData.observe(this, Observer { limitModel ->
                    limitModel?.let {
                        if (limitModel.success) {
                            doHttpHome()
                        } else {
                            homeBinding.loadingView.hideLoading()
                            showHomeAreaLimitDialog(limitModel.msg)
                        }
                    } ?: let {
                        // A null posted value counts as a network failure. Passing true makes the
                        // retry repeat the limit check rather than the home request.
                        showErrorDialog(true)
                    }
                })
            }
            viewModel.getLimit()
        } else {
            val limitModel = viewModel.limitLiveData.value!!
            if (limitModel.success) {
                doHttpHome()
            } else {
                homeBinding.loadingView.hideLoading()
                showHomeAreaLimitDialog(limitModel.msg)
            }
        }
    }

    private fun doHttpHome() {
        // Same caching pattern as doHttpLimit: a stored home value is shown directly, with no new
        // request.
        if (viewModel.homeLiveData.value == null) {
            if (!viewModel.homeLiveData.hasActiveObservers()) {
                viewModel.homeLiveData.observe(this, Observer { homeModel ->
                    homeModel?.let {
                        displayUI(viewModel.homeLiveData.value)
                    } ?: let {
                        showErrorDialog(false)
                    }
                })
            }
            viewModel.doHttpHomeLiveData()
        } else {
            displayUI(viewModel.homeLiveData.value)
        }
    }

    override fun onResume() {
        super.onResume()
        // A set adapter means the tabs are already built, so coming back to this screen does not
        // reload anything.
        if (homeBinding.viewpager.adapter == null) {
            homeBinding.loadingView.showLoading()
            doHttpLimit()
        }
    }

    private fun displayUI(homeModel: HomeModel?) {
        homeBinding.loadingView.hideLoading()

        homeModel?.let {
            // When genres is null, loading is hidden but the adapter stays null, so the next
            // onResume calls displayUI again with the cached value.
            if (homeModel.genres != null) {
                val fragments: ArrayList<BaseFragment> = generateFragments(homeModel.genres!!)
                val homeTabFragmentAdapter = HomeTabFragmentAdapter(childFragmentManager, fragments)
                homeBinding.viewpager.adapter = homeTabFragmentAdapter
                homeBinding.tabLayout.setupWithViewPager(homeBinding.viewpager, fragments)
            }
        }
    }

    private fun generateFragments(data: ArrayList<Genre>): ArrayList<BaseFragment> {
        val fragments: ArrayList<BaseFragment> = ArrayList(data.size)
        for ((index, value) in data.iterator().withIndex()) {
            // The first genre gets the recommend tab and every other genre gets the other tab. For
            // example, three genres give one HomeTabFragment followed by two HomeTabOtherFragment.
            // The cast throws if the route returns a different type.
            var baseFragment: BaseFragment = if (index == 0) {
                ARouter.getInstance().build("/fragment/tab_recommend").withSerializable("genre", value).navigation() as HomeTabFragment
            } else {
                ARouter.getInstance().build("/fragment/tab_other").withSerializable("genre", value).navigation() as HomeTabOtherFragment
            }
            // ARouter sets arguments only on android.app and support-library fragments.
            baseFragment.arguments = baseFragment.arguments ?: Bundle().apply { putSerializable("genre", value) }
            // A genre with a null name gets an empty title.
            baseFragment.setTitle(value.name ?: "")
            fragments.add(baseFragment)
        }
        return fragments
    }

    override fun getTitle(): String? = AppUtils.getLocalString(R.string.tab_home)

    override fun getTabResId(): Int? {
        return R.drawable.selector_icon_home
    }

    /** A section's "more" names a genre id: shows that genre's tab. */
    override fun onTabChanged(more: String?) {
        // Compares each genre id, as a string, with more. For example, with genre ids 5 and 9 and
        // more "9", the index is 1. No match or no loaded data gives -1, which leaves the current
        // tab selected.
        val index = viewModel.homeLiveData.value?.genres?.indexOfFirst { it.id?.toString() == more } ?: -1
        if (index >= 0) homeBinding.viewpager.currentItem = index
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses the error dialog and clears the reference so it does not outlive the view.
        if (getErrorDialog() != null) {
            getErrorDialog()!!.dismiss()
        }
        setErrorDialog(null)
    }

    private fun showHomeAreaLimitDialog(msg: String) {
        if (limitDialog == null) {
            limitDialog = DialogUtils.showCommonDialog(context!!, getString(R.string.dialog_title_tip), msg, getString(R.string.btn_feedback), View.OnClickListener {
                // Acts only while the hosting activity exists and is not finishing.
                if (activity != null && !activity!!.isFinishing) {
                    limitDialog?.dismiss()
                    ARouter.getInstance().build("/me_activity/feedback").navigation()
                }
            }, getString(R.string.btn_cancel), View.OnClickListener {
                if (activity != null && !activity!!.isFinishing) {
                    limitDialog?.dismiss()
                }
            })
        } else {
            if (!limitDialog!!.isShowing) {
                limitDialog!!.show()
            }
        }
    }

    private fun showErrorDialog(isLimit: Boolean) {
        // Shows nothing when isFragmentActive returns false.
        if (isFragmentActive()) {
            showDialog(getString(R.string.dialog_title_tip), getString(R.string.error_net), getString(R.string.btn_retry), View.OnClickListener {
                if (getErrorDialog() != null) {
                    getErrorDialog()!!.dismiss()
                }
                homeBinding.loadingView.showLoading()
                // With loading shown, the retry waits 1000 ms before rerunning whichever step
                // failed.
                homeBinding.loadingView.postDelayed({
                    if (isLimit) {
                        doHttpLimit()
                    } else {
                        doHttpHome()
                    }
                }, 1000)
            }, getString(R.string.btn_cancel), View.OnClickListener {
                if (getErrorDialog() != null) {
                    getErrorDialog()!!.dismiss()
                }
            })
        }
    }
}
