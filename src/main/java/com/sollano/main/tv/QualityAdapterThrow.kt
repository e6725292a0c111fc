/*
 * Lists quality choices as plain TextViews built in code, each labeled by MathUtils from the
 * entry's height.
 */
package com.sollano.main.tv

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sollano.common.share.VimeoQualityBean
import com.sollano.common.tools.MathUtils

/** The qualities of the video on the TV, one row each; a tap reports the row's position. */
class QualityAdapterThrow(private val qualities: ArrayList<VimeoQualityBean>) : RecyclerView.Adapter<QualityAdapterThrow.Holder>() {

    var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val text = TextView(parent.context)
        /**
         * 12dp converted to pixels, for example 36 px at density 3.0.
         */
        val pad = (12 * parent.resources.displayMetrics.density).toInt()
        text.setPadding(pad, pad, pad, pad)
        return Holder(text)
    }

    override fun getItemCount() = qualities.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // A null height is passed as 0.
        holder.text.text = MathUtils.getVideoQuality(qualities[position].height ?: 0)
        // The bound position is captured, so if items move without a rebind, the old index is
        // reported.
        holder.text.setOnClickListener { onItemClickListener?.onItemClick(position) }
    }
}
