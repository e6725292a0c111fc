/*
 * A vertical LinearLayout whose child 0 is the title TextView and whose children 1 to n are one
 * row per item, in the order of items. initRightController rebuilds the rows and wires the
 * listener. refreshSelect recolours the rows by text and relies on that offset of one. Visibility
 * alone holds the shown state.
 */
package com.sollano.videoplayer

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * Side panel listing choices (speeds, clarities) under a title; the current choice is marked and a
 * tap reports its position. Hidden until toggled.
 */
class RightControllerView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface OnItemCheckedListener {
        fun onItemChecked(pos: Int)
    }

    private val titleView = TextView(context)
    private var items: List<String> = emptyList()

    val isShowing: Boolean
        get() = visibility == View.VISIBLE

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        titleView.setTextColor(ContextCompat.getColor(context, R.color.c_video_FFFFFF))
        addView(titleView)
        visibility = View.GONE
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun initRightController(current: String, items: Array<String>, l: OnItemCheckedListener) {
        // toList copies the array into a new list.
        initRightController(current, items.toList(), l)
    }

    fun initRightController(current: String, items: ArrayList<String>, l: OnItemCheckedListener) {
        initRightController(current, items as List<String>, l)
    }

    private fun initRightController(current: String, items: List<String>, l: OnItemCheckedListener) {
        // Keeps the title at index 0; on the first call childCount is 1, so nothing is removed.
        removeViews(1, childCount - 1)
        this.items = items
        // pos is captured per row, so tapping the third row reports 2.
        items.forEachIndexed { pos, item ->
            addView(TextView(context).apply {
                text = item
                gravity = Gravity.CENTER
                setPadding(0, 24, 0, 24)
                // Recolours before notifying, so the listener sees the new choice already marked.
                setOnClickListener {
                    refreshSelect(item)
                    l.onItemChecked(pos)
                }
            })
        }
        refreshSelect(current)
    }

    fun refreshSelect(current: String) {
        for (i in items.indices) {
            // Rows are matched by string equality, so duplicate labels are marked together, and a
            // current value matching no item leaves every row white.
            val color = if (items[i] == current) R.color.c_video_E00000 else R.color.c_video_FFFFFF
            (getChildAt(i + 1) as TextView).setTextColor(ContextCompat.getColor(context, color))
        }
    }

    fun hideRightController() {
        visibility = View.GONE
    }

    fun toggleRightController() {
        visibility = if (isShowing) View.GONE else View.VISIBLE
    }
}
