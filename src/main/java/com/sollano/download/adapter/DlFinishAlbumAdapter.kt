/*
 * Shows finished albums from a SparseArray by position, not by key, so row order follows the
 * array's ascending keys. Each row shows title, episode count and total size, plus a check mark in
 * selection mode. A tap flips the album entity's isSelected in place and redraws that row, or,
 * outside selection mode, opens the download player through ARouter with the album's downloadId.
 */
package com.sollano.download.adapter

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.sollano.common.db.entity.EpisodeDownloadEntity
import com.sollano.common.tools.MathUtils
import com.sollano.download.R

/**
 * Finished albums, one row per video (the first finished episode carries the album's count and
 * length). In check mode a tap selects the row; otherwise it plays the episode.
 */
class DlFinishAlbumAdapter(private var showCheck: Boolean, private val albums: SparseArray<EpisodeDownloadEntity>) :
    RecyclerView.Adapter<DlFinishAlbumAdapter.AlbumHolder>() {

    fun isShowCheck(): Boolean = showCheck

    /**
     * Only stores the flag; rows show or hide the check mark when they are next bound.
     */
    fun setShowCheck(showCheck: Boolean) {
        this.showCheck = showCheck
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumHolder =
        AlbumHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_dl_finish_album, parent, false))

    override fun onBindViewHolder(holder: AlbumHolder, position: Int) {
        // valueAt takes indexes 0 to size minus 1 in key order, whatever the keys themselves are.
        val album = albums.valueAt(position)
        holder.tvName.text = album.albumTitle
        holder.tvSize.text = holder.itemView.context.getString(R.string.dl_finish_album_info,
            album.albumCount, MathUtils.getStoreSize(album.albumTotalLength))
        holder.viewCheck.visibility = if (showCheck) View.VISIBLE else View.GONE
        // Both visibility and background are set on every bind because holders are recycled;
        // leaving one unset would show another row's state.
        holder.viewCheck.setBackgroundResource(if (album.isSelected) R.drawable.dl_ic_dl_checked else R.drawable.dl_ic_dl_uncheck)
        holder.itemView.setOnClickListener {
            if (showCheck) {
                // The selection lives on the entity inside the shared array, so whoever holds that
                // array sees the choice.
                album.isSelected = !album.isSelected
                notifyItemChanged(position)
            } else {
                // The route path and the "videoId" extra have to match what the player screen
                // reads.
                ARouter.getInstance().build("/activity/downloadPlayer").withLong("videoId", album.downloadId).navigation()
            }
        }
    }

    override fun getItemCount(): Int = albums.size()

    class AlbumHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tvDlName)
        val tvSize: TextView = itemView.findViewById(R.id.tvDlSize)
        val viewCheck: View = itemView.findViewById(R.id.viewCheck)
    }
}
