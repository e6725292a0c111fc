package com.sollano.me

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.pridario.xxys.CommonProblemActivity
import com.pridario.xxys.UnlockMoreActivity
import com.pridario.xxys.adapter.MeAdapter
import com.pridario.xxys.model.MeListModel
import com.sollano.common.Constants
import com.sollano.common.base.BaseFragment
import com.sollano.common.tools.AppUtils
import com.sollano.main.R
import com.sollano.main.databinding.FragmentMeBinding
import com.sollano.me.net.HttpUtils
import com.sollano.retrofit.ThreadTransformer

/** Me tab: the entries of MeListModel.getMeList, each opening its screen. */
@Route(path = "/fragment/me")
class MeFragment : BaseFragment() {

    private lateinit var binding: FragmentMeBinding

    /** The screen of each entry, in getMeList's order; "unlock more" and the FAQ have no route (below). */
    private val routes = arrayOf(Constants.PATH_ACTIVITY_HISTORY, Constants.PATH_ACTIVITY_STORE,
        Constants.PATH_ACTIVITY_DOWNLAOD_DETAIL, Constants.PATH_ACTIVITY_FEEDBACK, Constants.PATH_FRAGMENT_SHARE,
        null, null, Constants.PATH_ACTIVITY_SETTINGS)

    /** "unlock more" and the FAQ: screens of com.pridario.xxys, which has no routes. */
    private val screens = mapOf(5 to UnlockMoreActivity::class.java, 6 to CommonProblemActivity::class.java)

    /** The app's download address (app/upgrade/'s file): the link the share entry hands its dialog. */
    private var appUrl: String? = null

    /** Cancels the pending update request, if any. */
    private var cancelUpdate: (() -> Unit)? = null

    override fun createBinding(inflater: LayoutInflater?, container: ViewGroup?): ViewDataBinding {
        binding = DataBindingUtil.inflate(inflater!!, R.layout.fragment_me, container, false)
        return binding
    }

    override fun initData() {
        val adapter = MeAdapter(MeListModel.getMeList())
        adapter.setOnItemClickListener { _, _, position ->
            routes[position]?.let { path ->
                // Activities start on navigation; the share screen is a dialog fragment to show.
                val postcard = ARouter.getInstance().build(path).withString(Constants.AROUTER_KEY_SHARE_URL, appUrl)
                (postcard.navigation(activity) as? DialogFragment)?.apply { arguments = postcard.extras }?.show(childFragmentManager, path)
            }
            screens[position]?.let { startActivity(Intent(requireContext(), it)) }
        }
        binding.meRecycler.layoutManager = LinearLayoutManager(context)
        binding.meRecycler.adapter = adapter
        cancelUpdate?.invoke()
        cancelUpdate = HttpUtils.getSysApi().updateApp("json", "mobile-android", AppUtils.getChannelValue())
            .compose(ThreadTransformer.setThreadTransform()).subscribe({ appUrl = it.data?.file }, {})::dispose
    }

    override fun onDestroy() {
        cancelUpdate?.invoke()
        cancelUpdate = null
        super.onDestroy()
    }

    override fun getTitle(): String? = AppUtils.getLocalString(R.string.tab_me)

    override fun getTabResId(): Int? = R.drawable.selector_icon_me
}
