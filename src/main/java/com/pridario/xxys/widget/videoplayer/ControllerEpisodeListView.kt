/*
 * A custom RelativeLayout that inflates an episode list into a RecyclerView and waits for setData
 * to fill it. setData stores the select listener, picks either a five-column grid or a vertical
 * list as the layout manager, then configures the adapter and hands it the titles. The
 * RecyclerView has no layout manager until setData runs, so nothing is laid out before that call.
 * Touches on the list go to onEpisodeToucheListener without being consumed. Tapping an unselected
 * item moves the adapter's highlight, reports the position, hides this view and redraws the list.
 */
package com.pridario.xxys.widget.videoplayer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pridario.xxys.R
import com.pridario.xxys.adapter.LocalEpisodeAdapter
import listener.OnEpisodeSelectListener

/**
 * func ：视频控制器 - 选集列表
 */
class ControllerEpisodeListView(context: Context, attr: AttributeSet) : RelativeLayout(context, attr) {

    /**选集RecyclerView*/
    private val episodeRecycler: RecyclerView

    /**选集Adapter*/
    private val episodeAdapter: LocalEpisodeAdapter

    /**选集选中监听*/
    private var episodeSelectListener: OnEpisodeSelectListener?=null

    /**当前选择的集数*/
    private var selectedEpisode: Int = 0

    /**选集触摸监听*/
     var onEpisodeToucheListener: EpisodeTouchListener?=null

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_video_controller_episode_list, this, true)
        // Because the layout is attached to this view, inflate returns this view, and the lookup
        // searches the inflated children.
        episodeRecycler = view.findViewById(R.id.recyclerEpisode)

        //选集适配器
        episodeAdapter = LocalEpisodeAdapter(ArrayList())
        episodeRecycler.adapter = episodeAdapter
        episodeRecycler.setHasFixedSize(true)
        //触摸监听
        episodeRecycler.setOnTouchListener { v, event -> dispatchTouch(v, event) }
        //Item点击事件
        episodeAdapter.setOnItemClickListener { adapter, view, position ->
            handleItemClick(adapter, view, position)
        }
    }

    /**设置数据*/
    fun setData(
        grid: Boolean,
        selectedPosition: Int,
        showPlayIcon: Boolean,
        iconThreshold: Int,
        layoutMode: Int,
        list: ArrayList<String>,
        listener: OnEpisodeSelectListener?
    ) {
        //数据，布局管理器
        episodeSelectListener = listener
        // This field is only written here; the click handler compares against the adapter's
        // selectedPosition instead.
        selectedEpisode = selectedPosition
        // A new layout manager is built on every call, so repeated calls can switch between grid
        // and list.
        episodeRecycler.layoutManager =
            if (grid) GridLayoutManager(context, 5)
            else LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        //配置适配器参数
        episodeAdapter.setTopIconThreshold(iconThreshold)
        episodeAdapter.setShowTopIcon(showPlayIcon)
        episodeAdapter.setLayoutMode(layoutMode)
        // The highlight is set before the data arrives, so the rows bound by setList already see
        // the chosen position.
        episodeAdapter.selectedPosition = selectedEpisode
        episodeAdapter.setList(list)
    }

    /*** 处理触摸事件*/
    private fun dispatchTouch(view: View, event: MotionEvent): Boolean {
        onEpisodeToucheListener?.onEpisodeTouch(event)
        // Returning false leaves the event to the RecyclerView, so scrolling and item clicks keep
        // working while the listener observes.
        return false
    }

    /**处理列表item点击事件*/
    private fun handleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Tapping the highlighted item again fires no callback and leaves the panel open.
        if (episodeAdapter.selectedPosition==position) return //点击的是当前选中项，直接返回
        episodeAdapter.selectedPosition = position
        // The second argument is always false when the selection comes from this list.
        episodeSelectListener?.onEpisodeSelect(position,false)
        hide()
        // A full refresh redraws both the old and the new highlighted rows.
        episodeRecycler.adapter?.notifyDataSetChanged()
    }

    /**触摸监听接口*/
    interface EpisodeTouchListener { fun onEpisodeTouch(event: MotionEvent?) }

    /**隐藏*/
    fun hide() = run { visibility = View.GONE }

    /**显示*/
    fun show() = run {
        visibility = View.VISIBLE
    }

    /**是否显示*/
    fun isShowing(): Boolean = visibility == View.VISIBLE
}
