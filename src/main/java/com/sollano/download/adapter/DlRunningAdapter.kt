/*
 * Shows the running-downloads list as a RecyclerView of download rows plus one trailing footer
 * row, which is always counted even when hidden. Binding a download row fills its title, size,
 * status text, progress bar, cover image and check mark from its EpisodeDownloadEntity. The status
 * text comes from initDlState, unless the network is down. The progress bar is filled by the M3U8
 * or MP4 branch of initProgressBar. A tap toggles selection in check mode; otherwise it pauses the
 * download through RxDownload or hands it to onItemClickListener. isShowCheck, isNetError and
 * isShowFooter are read only while binding, so changing them affects rows only when they are
 * rebound.
 */
package com.sollano.download.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tormeria.download.downloader.RxDownload
import com.tormeria.download.downloader.RxStatus
import com.sollano.common.Constants
import com.sollano.common.tools.MathUtils
import com.sollano.common.db.entity.EpisodeDownloadEntity
import com.sollano.common.tools.AlertUtils
import com.sollano.common.tools.AppUtils
import com.sollano.common.tools.ImageUtils
import com.sollano.common.tools.NetworkUtils
import com.sollano.common.tools.SPUtils
import com.sollano.download.R
import com.sollano.download.tools.Tools

import java.text.DecimalFormat

class DlRunningAdapter(
        var isShowCheck: Boolean,
        var downloads: ArrayList<EpisodeDownloadEntity>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Receives selection-count changes in check mode and taps that the adapter does not handle
     * itself; when it is null, those events are dropped.
     */
    var onItemClickListener: OnItemClickListener? = null
    /**
     * When true, every download row shows the red no-network text instead of its status, even if
     * the device reports a connection.
     */
    var isNetError: Boolean = false
    /**
     * Controls only whether the footer is visible; the footer row is counted by getItemCount
     * either way.
     */
    var isShowFooter: Boolean = false
    /**
     * The pattern "0.00%" multiplies by 100 and keeps two decimals, so 0.1234 is formatted as
     * "12.34%".
     */
    private var decimalPercentFormat: DecimalFormat? = null

    class FooterdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class DownloadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvName: TextView? = itemView.findViewById(R.id.tvDlName)
        var tvSpeed: TextView? = itemView.findViewById(R.id.tvDlSpeed)
        var iv: ImageView? = itemView.findViewById(R.id.iv_dl)
        var progress: ProgressBar? = itemView.findViewById(R.id.progressBar)
        var tvSize: TextView? = itemView.findViewById(R.id.tvDlSize)
        var checkView: View? = itemView.findViewById(R.id.viewCheck)
        var fragmentRunning: View? = itemView.findViewById<View>(R.id.fragmentRunning)
    }

    init {
        isShowFooter = true
        if (decimalPercentFormat == null)
            // On a new instance the field is still null, so the formatter is always created here.
            decimalPercentFormat = DecimalFormat("0.00%")
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 0 is a download row and any other type is the footer, matching
        // getItemViewType.
        if (viewType == 0) {
            val root = LayoutInflater.from(parent.context).inflate(R.layout.item_dl_running, parent, false)
            return DownloadViewHolder(root)
        } else {
            val root = LayoutInflater.from(parent.context).inflate(R.layout.item_running_footer, parent, false)
            return FooterdViewHolder(root)
        }
    }

    // The last position is always the footer
    override fun getItemViewType(position: Int): Int {
        // With 3 downloads itemCount is 4, so positions 0 to 2 are type 0 and position 3 is type
        // 1.
        return if (position < itemCount - 1)
            0
        else
            1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position < itemCount - 1) {
            holder as DownloadViewHolder
            val context = holder.itemView.context ?: return
            val download = downloads[position]
            if (download.category == Constants.VIDEO_CATEGORY_MOVIE) {
                holder.tvName?.text = download.albumTitle
            } else {
                // episodeIndex is shown plus one, so index 0 appears as episode 1.
                holder.tvName?.text = String.format(context.getString(R.string.dl_item_episode), download.albumTitle, download.episodeIndex + 1)
            }
            holder.tvSize?.text = MathUtils.getStoreSize(download.totalLength)

            // The no-network check takes priority over every download status, so initDlState runs
            // only when online.
            if (isNetError || !AppUtils.isConnected()) {
                holder.tvSpeed?.text = context.getString(R.string.dl_error_no_net)
                holder.tvSpeed?.setTextColor(Color.parseColor("#E00000"))
            } else {
                initDlState(download, context, holder)
            }

            initProgressBar(holder, download)
            ImageUtils.loadImageCenterCrop(holder.iv
                    ?: throw NullPointerException(), download.image)

            if (download.isSelected) {
                holder.checkView?.setBackgroundResource(R.drawable.dl_ic_dl_checked)
            } else {
                holder.checkView?.setBackgroundResource(R.drawable.dl_ic_dl_uncheck)
            }

            if (isShowCheck) {
                holder.checkView?.visibility = View.VISIBLE
            } else {
                holder.checkView?.visibility = View.GONE
            }

            // The listener captures this row's download and holder and is replaced on every bind,
            // so a recycled view acts on its current item.
            holder.fragmentRunning?.setOnClickListener {
                if (isShowCheck) {
                    download.isSelected = !download.isSelected
                    if (download.isSelected) {
                        download.isSelected = true
                        holder.checkView?.setBackgroundResource(R.drawable.dl_ic_dl_checked)
                    } else {
                        download.isSelected = false
                        holder.checkView?.setBackgroundResource(R.drawable.dl_ic_dl_uncheck)
                    }
                    onItemClickListener?.onSelectNumChange()
                } else {
                    // Outside check mode, a tap pauses the download on Wi-Fi, or on mobile data
                    // when mobile downloading is allowed; otherwise the entity goes to
                    // onItemClick.
                    if (NetworkUtils.isNetworkConnected(context)) {
                        if (NetworkUtils.isNetMobile(context)) {//现在使用的是移动网络，然后还需要再判断是否允许移动网络下载
                            if (SPUtils.getInstance().isMobileDownload()) {
                                RxDownload.getInstance().pause(download.downloadId)
                            } else {
                                onItemClickListener?.onItemClick(download)
                            }
                        } else {//现在是wifi
                            RxDownload.getInstance().pause(download.downloadId)
                        }
                    } else {
                        AlertUtils.alert(context.getString(R.string.service_faild))
                    }
                }
            }
        } else {
            holder as FooterdViewHolder
            if (isShowFooter) {
                holder.itemView.visibility = View.VISIBLE
            } else {
                holder.itemView.visibility = View.GONE
            }
        }
    }

    private fun initDlState(videoInfo: EpisodeDownloadEntity, context: Context, holder: DownloadViewHolder) {
        // READY and RUNNING both show the red no-mobile-download text when on mobile data with
        // mobile downloading disabled; CANCEL shows as paused, and any unmatched status shows as
        // waiting.
        if (videoInfo.status == RxStatus.READY.value) {
            if (NetworkUtils.isNetMobile(context) && !SPUtils.getInstance().isMobileDownload()) {
                holder.tvSpeed?.text = context.getString(R.string.dl_no_mobile_download)
                holder.tvSpeed?.setTextColor(Color.parseColor("#E00000"))
            } else {
                holder.tvSpeed?.text = context.getString(R.string.dl_connecting)
                holder.tvSpeed?.setTextColor(Color.parseColor("#4488F0"))
            }
        } else if (videoInfo.status == RxStatus.RUNNING.value) {
            handleRunningState(videoInfo, holder, context)
        } else if (videoInfo.status == RxStatus.CANCEL.value) {
            holder.tvSpeed?.text = context.getString(R.string.dl_pause)
            holder.tvSpeed?.setTextColor(Color.parseColor("#4488F0"))
        } else if (videoInfo.status == RxStatus.ERROR.value) {
            handleErrorUI(videoInfo, holder, context)
            holder.tvSpeed?.setTextColor(Color.parseColor("#E00000"))
        } else {
            // Characters 0 to 4 of the waiting text get the #4a4a4a span colour, while the rest
            // take the blue text colour set next.
            holder.tvSpeed?.text = Tools.getColorSpannableString(context.getString(R.string.dl_wait_for),
                    Color.parseColor("#4a4a4a"), 0, 4)
            holder.tvSpeed?.setTextColor(Color.parseColor("#4488F0"))
        }

    }

    private fun initProgressBar(holder: DownloadViewHolder, videoInfo: EpisodeDownloadEntity) {
        // A value of exactly 1 selects segment-percent progress; any other value uses the byte
        // offsets.
        if (videoInfo.isM3u8Source == 1) {
            initProgressBarM3U8(holder, videoInfo)
        } else {
            initProgressBarMP4(holder, videoInfo)
        }
    }

    private fun initProgressBarMP4(holder: DownloadViewHolder, videoInfo: EpisodeDownloadEntity) {
        // Max and progress are the byte ratio scaled to 100000, so the bar fills at the same ratio
        // as the percent text.
        holder.progress?.max = 100000
        // An offset of 25,000,000 of 100,000,000 bytes gives 0.25, so progress is 25000 of 100000.
        holder.progress?.progress = (100000 * (videoInfo.totalOffset / videoInfo.totalLength.toDouble())).toInt()
    }

    private fun initProgressBarM3U8(holder: DownloadViewHolder, videoInfo: EpisodeDownloadEntity) {
        holder.progress?.max = 100000
        // percentDownloaded is on a 0 to 100 scale here, so 50 gives 50000 of 100000, which is
        // half full, and 100 fills the bar.
        holder.progress?.progress = (1000 * videoInfo.percentDownloaded).toInt()
    }

    private fun handleErrorUI(videoInfo: EpisodeDownloadEntity, holder: DownloadViewHolder, context: Context) {
        // Error code 410 shows the URL-lost text and blanks the size; every other code shows the
        // generic error detail.
        if (videoInfo.errorCode == 410) {
            holder.tvSpeed?.text = context.getString(R.string.dl_error_url_lost)
            holder.tvSize?.text = ""
        } else {
            holder.tvSpeed?.text = context.getString(R.string.dl_error_detail)
        }
    }

    private fun handleRunningState(videoInfo: EpisodeDownloadEntity, holder: DownloadViewHolder, context: Context) {
        if (videoInfo.isM3u8Source == 1) {
            if (NetworkUtils.isNetMobile(context) && !SPUtils.getInstance().isMobileDownload()) {
                holder.tvSpeed?.text = context.getString(R.string.dl_no_mobile_download)
                holder.tvSpeed?.setTextColor(Color.parseColor("#E00000"))
            } else {
                holder.tvSpeed?.setTextColor(Color.parseColor("#4488F0"))
                // Dividing by 100 turns the 0 to 100 value into a fraction for the percent format,
                // so 37.5 becomes "37.50%".
                val p = videoInfo.percentDownloaded / 100F
                val percent = decimalPercentFormat?.format(p) ?: ""
                // The speed goes through getStoreSize with "/s" appended, followed by the percent
                // after three spaces.
                holder.tvSpeed?.text = String.format("%s/s   %s", MathUtils.getStoreSize(videoInfo.speed), percent)
            }
        } else {
            if (NetworkUtils.isNetMobile(context) && !SPUtils.getInstance().isMobileDownload()) {
                holder.tvSpeed?.text = context.getString(R.string.dl_no_mobile_download)
                holder.tvSpeed?.setTextColor(Color.parseColor("#E00000"))
            } else {
                holder.tvSpeed?.setTextColor(Color.parseColor("#4488F0"))
                // Uses the same byte ratio as initProgressBarMP4, so the percent text and the bar
                // agree.
                val p = videoInfo.totalOffset / videoInfo.totalLength.toFloat()
                val percent = decimalPercentFormat?.format(p) ?: ""
                holder.tvSpeed?.text = String.format("%s/s   %s", MathUtils.getStoreSize(videoInfo.speed), percent)
            }
        }

    }


    override fun getItemCount(): Int {
        // The extra row is the footer, so an empty list still has one item.
        return downloads.size + 1
    }

    /**
     * onItemClick gets the download when a tap on mobile data is not handled locally, and
     * onSelectNumChange fires after each selection toggle.
     */
    interface OnItemClickListener {
        fun onItemClick(task: EpisodeDownloadEntity)
        fun onSelectNumChange()
    }
}
