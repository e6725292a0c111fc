/*
 * Shows a list of VideoPlayBean entries to pick for download, each row with an episode label and
 * an icon chosen from the entry's rxstatus. The isAlbumType flag, fixed at construction, picks
 * both the row layout and whether the label is the 1-based position or the entry's title. Tapping
 * a label goes to onItemClickListener only while the entry has no rxstatus; otherwise an alert is
 * shown.
 */
package com.sollano.download.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tormeria.download.downloader.RxStatus
import com.sollano.common.base.BaseApplication
import com.sollano.common.tools.AlertUtils
import com.sollano.download.R
import com.sollano.download.mvvm.VideoPlayBean

import java.util.ArrayList

class DownloadAdapter(private val isAlbumType: Boolean, private val videoPlayList: ArrayList<VideoPlayBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Optional; while it is null, taps on rows with no rxstatus do nothing.
     */
    var onItemClickListener: OnItemClickListener? = null

    /**
     * Both branches build AlbumTypeHolder, so both layouts need views with ids tvEpisode and
     * downloadStatus, or those holder fields are null and the safe calls skip them.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (isAlbumType) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_download_album, parent, false)
            holder = AlbumTypeHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_download_zy, parent, false)
            holder = AlbumTypeHolder(view)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val videoPlayBean = videoPlayList[position]
        val albumHolder = holder as AlbumTypeHolder
        if (isAlbumType) {
            // Album rows number episodes from 1, so position 0 shows "1".
            albumHolder.tvEpisode?.text = (position + 1).toString()
        } else {
            albumHolder.tvEpisode?.text = videoPlayBean.title
        }

        // READY and RUNNING share the in-progress icon, while IDLE, ERROR and CANCEL share the
        // idle icon, so a failed or cancelled download looks the same as one never started.
        when(videoPlayBean.rxstatus) {
            RxStatus.IDLE -> { albumHolder.downloadStatus?.setBackgroundResource(R.drawable.dl_ic_idle)}
            RxStatus.READY -> { albumHolder.downloadStatus?.setBackgroundResource(R.drawable.dl_ic_downing)}
            RxStatus.RUNNING -> { albumHolder.downloadStatus?.setBackgroundResource(R.drawable.dl_ic_downing)}
            RxStatus.COMPLETE -> { albumHolder.downloadStatus?.setBackgroundResource(R.drawable.dl_ic_dl_finish)}
            RxStatus.ERROR -> { albumHolder.downloadStatus?.setBackgroundResource(R.drawable.dl_ic_idle)}
            RxStatus.CANCEL -> { albumHolder.downloadStatus?.setBackgroundResource(R.drawable.dl_ic_idle)}
            else -> {
                albumHolder.downloadStatus?.setBackgroundResource(0)
            }
        }

        albumHolder.tvEpisode?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Only a null rxstatus lets the entry be added; any status, even ERROR or CANCEL,
                // shows the already-added alert instead.
                if (videoPlayBean.rxstatus == null)
                    onItemClickListener?.onItemClick(position, videoPlayBean)
                else {
                    AlertUtils.alert(BaseApplication.application.resources.getString(R.string.alert_dl_has_add))
                }
            }
        })
    }

    override fun getItemCount(): Int {
        return videoPlayList.size
    }

    class AlbumTypeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvEpisode: TextView? = itemView.findViewById(R.id.tvEpisode)
        var downloadStatus: View? = itemView.findViewById(R.id.downloadStatus)
    }

    interface OnItemClickListener {
        fun onItemClick(pos: Int, videoPlayBean: VideoPlayBean)
    }
}
