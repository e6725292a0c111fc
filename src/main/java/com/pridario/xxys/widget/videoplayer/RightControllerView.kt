/*
 * A translucent side panel with two horizontal lists, one for playback speeds and one for picture
 * display modes, each backed by its own SpeedClarityAdapter. The selected index of each list is
 * kept twice, in a field here and in its adapter, and both are updated together on a click. Speed
 * starts at index 1 and display mode at index 0. A tap on a new item refreshes that list, reports
 * the type constant, the index and the label to onSpeedClarityClickListener, and then hides the
 * panel. Nothing outside can set the selections, so they change only through taps.
 */
package com.pridario.xxys.widget.videoplayer

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pridario.xxys.R
import com.pridario.xxys.adapter.SpeedClarityAdapter
import com.pridario.xxys.tools.WrapLinearLayoutManager
import com.pridario.xxys.databinding.VideoRightControllerBinding

/**
 * func ：视频控制器 - 倍速/显示模式选择控件
 */
class RightControllerView(context: Context, attr: AttributeSet) : RelativeLayout(context, attr) {

    /**视图绑定*/
    private val binding: VideoRightControllerBinding

    /**倍速列表*/
    private val speedOptions = arrayOf("0.75X", "1.0X", "1.25X", "1.5X", "2.0X")

    /**画面显示模式列表*/
    private val clarityOptions = arrayOf("自适应", "填充", "拉伸填充")

    /**当前选中倍速*/
    private var selectedSpeed = 1

    /**当前选中显示模式*/
    private var selectedClarity = 0

    /**数据回调*/
    var onSpeedClarityClickListener: SpeedClarityClickListener? = null

    /**数据状态类型*/
    companion object {
        /**
         * These values are passed as the type argument, so a listener can tell which list a
         * callback came from.
         */
        const val TYPE_SPEED = 0     //倍速
        const val TYPE_CLARITY = 2   //显示模式
    }

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.video_right_controller, this, true)
        // The colour has an alpha of 0x99, which lets the video show through behind the panel.
        setBackgroundColor(Color.parseColor("#99000000"))
        binding = VideoRightControllerBinding.bind(view)

        //倍速选择
        binding.recyclerSpeed.run {
            layoutManager = WrapLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            setHasFixedSize(true)
            val speedAdapter = SpeedClarityAdapter(speedOptions.toList() as ArrayList<String>)
            // Starting at index 1 highlights "1.0X", which matches normal playback speed.
            speedAdapter.selectedPosition = selectedSpeed
            speedAdapter.setOnItemClickListener { adapter, view, position ->
                handleSpeedClick(speedAdapter, adapter, view, position)
            }
            adapter = speedAdapter
        }

        //显示模式选择
        binding.recyclerClarity.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            setHasFixedSize(true)
            val clarityAdapter = SpeedClarityAdapter(clarityOptions.toList() as ArrayList<String>)
            // Index 0 highlights the first display mode at startup.
            clarityAdapter.selectedPosition = selectedClarity
            clarityAdapter.setOnItemClickListener { adapter, view, position ->
                handleClarityClick(clarityAdapter, adapter, view, position)
            }
            adapter = clarityAdapter
        }
    }

    /**处理选择倍速点击事件*/
    private fun handleSpeedClick(speedAdapter: SpeedClarityAdapter, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A repeated tap on the current speed does nothing, and the panel stays visible.
        if (selectedSpeed==position) return //点击的是当前选中项，直接返回
        selectedSpeed=position
        speedAdapter.selectedPosition = position
        // A full refresh clears the old highlight and draws the new one.
        speedAdapter.notifyDataSetChanged()
        // For example, tapping the third item sends TYPE_SPEED, 2 and "1.25X".
        onSpeedClarityClickListener?.onSpeedClarityClick(TYPE_SPEED, position, speedOptions[position])
        // The panel hides itself after the listener has been called, so the listener sees it still
        // visible.
        visibility = View.GONE
    }

    /**处理选择显示模式点击事件*/
    private fun handleClarityClick(clarityAdapter: SpeedClarityAdapter, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (selectedClarity==position) return //点击的是当前选中项，直接返回
        selectedClarity=position
        clarityAdapter.selectedPosition = position
        clarityAdapter.notifyDataSetChanged()
        // For example, tapping the second mode sends TYPE_CLARITY, 1 and "填充".
        onSpeedClarityClickListener?.onSpeedClarityClick(TYPE_CLARITY, position, clarityOptions[position])
        visibility = View.GONE
    }

    /**数据选择点击监听接口*/
    interface SpeedClarityClickListener {
        /**
         * The value is the displayed label taken from the options array at that position.
         */
        fun onSpeedClarityClick(type: Int, position: Int, value: String)
    }
}
