/*
 * Shows the channels of one live navigation entry as a vertical list; the entry's id comes from
 * the AROUTER_KEY_LIVE_ID argument. initData sets the layout manager first. It then requests the
 * list off the main thread and installs a ChannelAdapter on the main thread when the list arrives;
 * onDestroyView disposes the request. A tap opens the live player with the whole channel list and
 * the tapped position, and the player picks the channel from those.
 */
package com.sollano.main.live

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.sollano.common.Constants
import com.sollano.common.base.BaseFragment
import com.sollano.common.tools.AlertUtils
import com.sollano.common.tools.AppUtils
import com.sollano.main.R
import com.sollano.main.api.LiveTvApi
import com.sollano.main.databinding.FragmentLiveListBinding
import com.sollano.main.databinding.ItemTabLiveBinding
import com.sollano.retrofit.RetrofitUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** The channels of one live navigation entry (argument nav_id); a tap plays the channel (/activity/live_play). */
@Route(path = "/fragment/live_tab")
class LiveListFragment : BaseFragment() {

    private lateinit var binding: FragmentLiveListBinding
    private var disposable: Disposable? = null

    override fun createBinding(inflater: LayoutInflater?, container: ViewGroup?): ViewDataBinding {
        binding = DataBindingUtil.inflate(inflater!!, R.layout.fragment_live_list, container, false)
        return binding
    }

    override fun initData() {
        binding.liveRecycler.layoutManager = LinearLayoutManager(context)
        disposable = RetrofitUtils.instance.getApi(LiveTvApi::class.java)
            .getChannelList(arguments?.getInt(Constants.AROUTER_KEY_LIVE_ID) ?: 0, "mobile-android",
                AppUtils.getChannelValue().orEmpty(), "json")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ binding.liveRecycler.adapter = ChannelAdapter(it.data.orEmpty()) },
                { AlertUtils.alert(getString(R.string.tab_load_failed)) })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
    }

    /**
     * Rows are bound by position straight from channels; this class never changes the list.
     */
    private class ChannelAdapter(val channels: List<ChannelListResponse.Channel>) :
        RecyclerView.Adapter<ChannelAdapter.Holder>() {

        class Holder(val binding: ItemTabLiveBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemTabLiveBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = channels.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.binding.tvLive.text = channels[position].name
            // Passing the row's image view to Glide.with ties the load to that view's lifecycle.
            Glide.with(holder.binding.ivLive).load(channels[position].pic).into(holder.binding.ivLive)
            holder.itemView.setOnClickListener {
                ARouter.getInstance().build(Constants.PATH_ACTIVITY_LIVE_PLAY)
                    .withSerializable(Constants.AROUTER_KEY_PLAY_DATA, ArrayList(channels))
                    .withInt(Constants.AROUTER_KEY_PLAY_POSITION, holder.adapterPosition).navigation()
            }
        }
    }
}
