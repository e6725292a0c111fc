/*
 * Shows every episode of a video in a five-column grid and forwards taps to a listener set from
 * outside. initData hands the listener to the adapter once. setOnEpisodeClick must therefore be
 * called before initData; a later call changes the field but not the adapter.
 */
package com.sollano.main.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.sollano.common.base.BaseFragment
import com.sollano.main.R
import com.sollano.main.adapter.EpisodeListAdapter
import com.sollano.main.databinding.FragmentEpisodeBinding
import com.sollano.main.interfaces.OnEpisodeClickListener
import com.sollano.main.mvvm.model.EpisodesResponse

/** The full episode panel of the detail page (arguments name, episodeList, videoId, episode). */
@Route(path = "/fragment/episode")
class EpisodeFragment : BaseFragment() {

    private lateinit var binding: FragmentEpisodeBinding
    private var onEpisodeClick: OnEpisodeClickListener? = null

    fun setOnEpisodeClick(listener: OnEpisodeClickListener?) {
        onEpisodeClick = listener
    }

    override fun createBinding(inflater: LayoutInflater?, container: ViewGroup?): ViewDataBinding {
        binding = DataBindingUtil.inflate(inflater!!, R.layout.fragment_episode, container, false)
        return binding
    }

    override fun initData() {
        // Without arguments the grid is never set up.
        val args = arguments ?: return
        binding.tvName.text = args.getString("name")
        // A missing list gives an empty grid rather than a crash.
        val episodes = args.getParcelableArrayList<EpisodesResponse>("episodeList") ?: ArrayList()
        val adapter = EpisodeListAdapter(args.getInt("videoId"), true, false, episodes)
        adapter.isAdded = true
        // The episode argument is the position passed to the adapter as current; a missing key
        // gives 0.
        adapter.setCurrentPos(args.getInt("episode"))
        adapter.setOnEpisodeClick(onEpisodeClick)
        binding.recyclerEpisode.layoutManager = GridLayoutManager(context, 5)
        binding.recyclerEpisode.adapter = adapter
    }
}
