/*
 * Lists the quality options of one video, each row showing a label from MathUtils.getVideoQuality
 * for the entry's height and an icon loaded from its iconUrl. A tap anywhere on a row reports only
 * its position, so the listener must index the same videoUrls list to find the chosen entry.
 */
package com.sollano.download.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sollano.common.tools.ImageUtils
import com.sollano.common.tools.MathUtils
import com.sollano.download.R
import com.sollano.download.mvvm.VideoPlayBean

import java.util.ArrayList

class QualityAdapter(private val videoUrls: ArrayList<VideoPlayBean.VideoUrlInfo>) : RecyclerView.Adapter<QualityAdapter.QualityHolder>() {

    var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QualityHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.dl_item_quailty, parent, false)
        return QualityHolder(inflate)
    }

    override fun onBindViewHolder(holder: QualityHolder, position: Int) {
        // A position past the list end binds nothing.
        if (position < videoUrls.size) {
            val videoPlayBean = videoUrls[position]
            // A missing height is passed as 0.
            holder.tvEpisode?.text = MathUtils.getVideoQuality(videoPlayBean.height ?: 0)
            // resourceIv is asserted non-null, so binding throws if the layout lacks
            // resource_icon_iv.
            ImageUtils.loadImage(holder.resourceIv!!, videoPlayBean.iconUrl)
            holder.itemViewRoot?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    onItemClickListener?.onItemClick(position)
                }
            })
        }
    }

    override fun getItemCount(): Int {
        return videoUrls.size
    }

    class QualityHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The whole row is the click target.
         */
        var itemViewRoot: View? = itemView
        var tvEpisode: TextView? = itemView.findViewById(R.id.tvQuality)
        var resourceIv: ImageView? = itemView.findViewById(R.id.resource_icon_iv)
    }

    interface OnItemClickListener {
        fun onItemClick(pos: Int)
    }
}
