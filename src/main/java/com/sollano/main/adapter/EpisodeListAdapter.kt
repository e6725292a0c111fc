/*
 * Lists episodes in a RecyclerView, one TextView per cell, and reports taps to two optional
 * listeners. When isShowMore is set, an extra cell at index episodes.size calls onShowMoreEpisode.
 * currentPos marks the selected cell. A tap moves the selection, redraws every cell and passes the
 * index, isAdded and the episode's url to OnEpisodeClickListener.
 */
package com.sollano.main.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sollano.main.R
import com.sollano.main.interfaces.OnEpisodeClickListener
import com.sollano.main.mvvm.model.EpisodesResponse

/**
 * Episodes of one source: album types show numbered cells (item_episode_album), the others titled rows
 * (item_episode_varify). With isShowMore a last cell opens the full episode panel.
 */
class EpisodeListAdapter(private val videoId: Int, private val isAlbumType: Boolean, private val isShowMore: Boolean,
                         private var episodes: ArrayList<EpisodesResponse>) : RecyclerView.Adapter<EpisodeListAdapter.EpisodeHolder>() {
    private var onEpisodeClick: OnEpisodeClickListener? = null
    private var onShowMoreEpisodeListener: OnShowMoreEpisodeListener? = null
    private var currentPos = 0
    /**
     * Passed through unchanged with every episode tap.
     */
    var isAdded = false

    interface OnShowMoreEpisodeListener {
        fun onShowMoreEpisode()
    }

    fun setOnEpisodeClick(listener: OnEpisodeClickListener?) {
        onEpisodeClick = listener
    }

    fun setOnShowMoreEpisodeListener(listener: OnShowMoreEpisodeListener?) {
        onShowMoreEpisodeListener = listener
    }

    fun setCurrentPos(pos: Int) {
        currentPos = pos
    }

    /**
     * No notify call is made here, so the caller has to notify the RecyclerView for the new list
     * to show.
     */
    fun setEpisodes(episodes: ArrayList<EpisodesResponse>) {
        this.episodes = episodes
    }

    class EpisodeHolder(val tvEpisode: TextView) : RecyclerView.ViewHolder(tvEpisode)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeHolder {
        val layout = if (isAlbumType) R.layout.item_episode_album else R.layout.item_episode_varify
        return EpisodeHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false) as TextView)
    }

    /**
     * Example: 12 episodes with isShowMore give 13 cells, and the last one, at position 12, is the
     * more-episodes cell.
     */
    override fun getItemCount(): Int = episodes.size + if (isShowMore) 1 else 0

    override fun onBindViewHolder(holder: EpisodeHolder, position: Int) {
        // Only the extra cell has this position, since getItemCount adds it just when isShowMore
        // is set.
        if (position == episodes.size) {
            holder.tvEpisode.setText(R.string.more_episodes)
            holder.tvEpisode.isSelected = false
            holder.tvEpisode.setOnClickListener { onShowMoreEpisodeListener?.onShowMoreEpisode() }
            return
        }
        val episode = episodes[position]
        // Album cells are numbered from 1, so position 0 shows "1".
        holder.tvEpisode.text = if (isAlbumType) "${position + 1}" else episode.title
        holder.tvEpisode.isSelected = position == currentPos
        holder.tvEpisode.setOnClickListener {
            currentPos = position
            // Rebinding every cell clears the old selection; a null url reaches the listener as an
            // empty string.
            notifyDataSetChanged()
            onEpisodeClick?.onEpisodeClick(position, isAdded, episode.url ?: "")
        }
    }
}
