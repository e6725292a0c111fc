/*
 * Slides an episode-picker panel up and down and keeps its grid in step with the episode that is
 * playing. A caller loads the list with setEpisodes, then calls show with the playing index; show
 * flags that entry and animates the panel up, and hide animates it back down. Tapping another
 * episode re-flags the list, reports the position to episodeClick and hides the panel. The close
 * button only hides it. panelShown records whether show or hide ran last.
 */
package com.pridario.xxys.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import listener.EpisodeClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pridario.xxys.R
import com.pridario.xxys.adapter.EpisodeAdapter
import com.pridario.xxys.model.EpisodesModel
import com.pridario.xxys.tools.WrapGridLayoutManager
import databinding.VideoEpisodeBinding

/**
 * 集数选择面板
 */
class VideoEpisodeView(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet) {

    private val binding: VideoEpisodeBinding

    private val episodeAdapterLazy =
        lazy { EpisodeAdapter(arrayListOf()) }

    var episodeClick: EpisodeClickListener? = null

    private var panelShown = false

    private val episodeListAdapter: EpisodeAdapter
        get() = episodeAdapterLazy.value

    fun hide() {
        // The flag is cleared before the animation starts, so isPanelShown already reports false
        // while the panel is still sliding away.
        panelShown = false

        // The panel is moved 2000 pixels down over 200 ms rather than made invisible, so it stays
        // laid out but off screen.
        ObjectAnimator.ofFloat(this, "translationY", 0f, 2000f).apply {
            duration = 200
            interpolator = AccelerateInterpolator()
            start()
        }
    }

    fun isPanelShown(): Boolean {
        return panelShown
    }

    fun setEpisodes(
        topIconPosition: Int,
        showTopIcon: Boolean,
        layoutMode: Int,
        episodes: java.util.ArrayList<EpisodesModel>
    ) {

        episodeListAdapter.setTopIconThreshold(topIconPosition)
        episodeListAdapter.setShowTopIcon(showTopIcon)
        episodeListAdapter.setLayoutMode(layoutMode)

        // Layout modes 1 and 3 get a two-column grid; any other value, for example 0 or 2, gets
        // six columns.
        binding.recyclerView.layoutManager = when (layoutMode) {
            1, 3 -> WrapGridLayoutManager(context, 2)
            else -> WrapGridLayoutManager(context, 6)
        }

        episodeListAdapter.setList(episodes)
    }

    fun show(playingIndex: Int) {
        // When playingIndex is in range, exactly one entry is flagged as playing; an out-of-range
        // index such as -1 clears every flag.
        episodeListAdapter.data.forEachIndexed { index, episodesModel ->
            episodesModel.isPlaying = index == playingIndex
        }
        episodeListAdapter.notifyDataSetChanged()

        panelShown = true

        ObjectAnimator.ofFloat(this, "translationY", 2000f, 0f).apply {
            duration = 200
            interpolator = DecelerateInterpolator()
            start()
        }
    }

    companion object {

        private fun onCloseClicked(view: VideoEpisodeView, v: View) {
            view.hide()
        }

        private fun onEpisodeClicked(
            view: VideoEpisodeView, adapter: BaseQuickAdapter<*, *>,
            v: View, position: Int
        ) {

            // Tapping the episode that is already playing does nothing: the listener is not called
            // and the panel stays open.
            if (view.episodeListAdapter.data[position].isPlaying) {
                return
            }

            view.episodeListAdapter.data.forEachIndexed { index, model ->
                model.isPlaying = index == position
            }

            view.episodeListAdapter.notifyDataSetChanged()
            // This handler always passes false as the second argument.
            view.episodeClick?.onEpisodeClick(position, false)
            view.hide()
        }
    }

    init {

        val view =
            LayoutInflater.from(context).inflate(R.layout.view_video_episode, this, true)
        view.setBackgroundColor(Color.BLACK)

        binding = VideoEpisodeBinding.bind(view)

        binding.closeButton.setOnClickListener { onCloseClicked(this, it) }

        binding.recyclerView.run {
            setHasFixedSize(true)
            adapter = episodeListAdapter
        }

        // Item taps go through the companion handler with this view passed in, so the handler
        // reaches this instance's adapter and episodeClick.
        episodeListAdapter.setOnItemClickListener { a, v, position ->
            onEpisodeClicked(this, a, v, position)
        }
    }
}
