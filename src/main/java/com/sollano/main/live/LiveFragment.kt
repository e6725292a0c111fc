/*
 * Live tab: loads the live navigation entries once, shows them as tabs on liveNav and shows the
 * selected entry's channel list in liveContainer. The request runs on the io scheduler and its
 * answer is handled on the main thread. onDestroyView disposes the request, so no answer reaches a
 * destroyed view. setTabs clicks the first tab as soon as tabs exist, so the first entry's list
 * appears without a tap. Each tap replaces the child fragment with a new one built for that
 * entry's id.
 */
package com.sollano.main.live

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.sollano.common.Constants
import com.sollano.common.base.BaseFragment
import com.sollano.common.tools.AlertUtils
import com.sollano.common.tools.AppUtils
import com.sollano.main.R
import com.sollano.main.api.LiveTvApi
import com.sollano.main.databinding.FragmentTabLiveBinding
import com.sollano.main.fragment.setTabs
import com.sollano.retrofit.RetrofitUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** Live tab: the navigation entries as tabs, each showing its channel list (/fragment/live_tab). */
@Route(path = "/fragment/live")
class LiveFragment : BaseFragment() {

    private lateinit var binding: FragmentTabLiveBinding
    private var disposable: Disposable? = null

    override fun createBinding(inflater: LayoutInflater?, container: ViewGroup?): ViewDataBinding {
        binding = DataBindingUtil.inflate(inflater!!, R.layout.fragment_tab_live, container, false)
        return binding
    }

    override fun initData() {
        disposable = RetrofitUtils.instance.getApi(LiveTvApi::class.java)
            .getChannelNav("mobile-android", AppUtils.getChannelValue().orEmpty(), "json")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val navs = response.data.orEmpty()
                // An entry with no name gets an empty title; an empty answer leaves the strip and
                // the container empty.
                binding.liveNav.setTabs(navs.map { it.name.orEmpty() }) { index ->
                    val postcard = ARouter.getInstance().build(Constants.PATH_FRAGMENT_LIVE_TAB)
                        .withInt(Constants.AROUTER_KEY_LIVE_ID, navs[index].id)
                    // ARouter 1.5.2 hands the extras only to android.app and support-library fragments.
                    val list = (postcard.navigation() as BaseFragment).apply { arguments = postcard.extras }
                    // commitAllowingStateLoss lets a tap or the automatic first selection go
                    // through even after state was saved, but that transaction is lost if state is
                    // later restored.
                    childFragmentManager.beginTransaction().replace(R.id.liveContainer, list).commitAllowingStateLoss()
                }
            }, { AlertUtils.alert(getString(R.string.tab_load_failed)) })
    }

    override fun getTitle(): String? = AppUtils.getLocalString(R.string.tab_live)

    override fun getTabResId(): Int? = R.drawable.selector_icon_live

    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
    }
}
