/*
 * Shows a list of CommonModel items as portrait recommendation cards: each row is inflated from
 * item_video_recommend_p, bound to its item through data binding, given a vertically cropped image
 * from the item's pic, and given a click handler built from the item and the adapter's listener.
 */
package com.sollano.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.sollano.common.tools.ImageUtils
import com.sollano.main.R
import com.sollano.main.databinding.ItemVideoRecommendPBinding
import com.sollano.main.interfaces.OnRecommendClickListener
import com.sollano.main.mvvm.model.CommonModel

import java.util.ArrayList

class RecommendPortraitListAdapter(private val categorys: ArrayList<CommonModel>) : RecyclerView.Adapter<RecommendPortraitListAdapter.RecommendListViewHolder>() {
    /**
     * Read in onBindViewHolder, so a listener set after rows are bound reaches only rows bound
     * afterwards.
     */
    var onRecommendClickListener: OnRecommendClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_video_recommend_p, parent, false)
        return RecommendListViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Reads the size live from the list passed in, so changes to that list show only after
        // RecyclerView is notified.
        return categorys.size
    }

    override fun onBindViewHolder(holder: RecommendListViewHolder, position: Int) {
        val categoryModel = categorys[position]
        holder.bind(categoryModel,onRecommendClickListener)
    }

    class RecommendListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: ItemVideoRecommendPBinding? = DataBindingUtil.bind(itemView)
        fun bind(item: CommonModel,onRecommendClickListener: OnRecommendClickListener?) {
            binding?.recommend = item
            ImageUtils.loadImageVerticalCrop(binding?.ivRecommend!!,item.pic)
            binding.root.setOnClickListener(RecommendClickListener(onRecommendClickListener, item.apply {  }))
        }
    }
}
