/*
 * Lists the playback sources of a video, marking the row whose index equals source with a checked
 * icon and every other row with a plain one. Each row shows the source icon and URL. Its web
 * button opens that URL through the ARouter route /activity/webPlay. Tapping the row selects that
 * index and reports it to onChangeSourceListener. selectPos only seeds source, which row clicks
 * later overwrite.
 */
package com.sollano.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.sollano.common.tools.ImageUtils
import com.sollano.main.R
import com.sollano.main.databinding.ItemSourceBinding
import com.sollano.main.interfaces.OnChangeSourceListener
import com.sollano.main.mvvm.model.VideoDetailModel

import java.util.ArrayList

class SourceListAdapter(selectPos:Int, private val sources: ArrayList<VideoDetailModel.PlayInfoResponse>) : RecyclerView.Adapter<SourceListAdapter.SourceListViewHolder>() {
    var onChangeSourceListener: OnChangeSourceListener? = null
    /**
     * Index of the selected source; a value outside 0 until sources.size, such as -1, leaves every
     * row unchecked.
     */
    var source = selectPos
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SourceListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_source, parent, false)
        return SourceListViewHolder(view)
    }

    override fun getItemCount(): Int {
        return sources.size
    }

    class SourceListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: ItemSourceBinding? = DataBindingUtil.bind(itemView)
    }

    override fun onBindViewHolder(holder: SourceListViewHolder, position: Int) {
        val itemSource = sources[position]
        val binding = holder.binding
        binding?.run {
            if (source==position){
                sourceStatus.setBackgroundResource(R.drawable.ic_source_checked)
            }else{
                sourceStatus.setBackgroundResource(R.drawable.ic_source)
            }
            ImageUtils.loadImageNormal(binding.ivSource,itemSource.icon)
            tvSourceUrl.apply {
                text = itemSource.url
            }
            btnWeb.setOnClickListener { //网页播放
                ARouter.getInstance().build("/activity/webPlay").withString("webUrl",itemSource.url).navigation()
            }
            relativeSource.setOnClickListener {
                if (source==position){//重复不回调
                    return@setOnClickListener
                }
                // Updated before notifying, so a second tap on the same row is stopped by the
                // check above.
                source = position
                onChangeSourceListener?.onChangeSource(position)
            }
        }
    }
}
