package com.sollano.main.fragment

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.sollano.main.R

/** Fills this strip with one text tab per title; a click selects the tab and calls onSelect. The first tab starts selected. */
fun LinearLayout.setTabs(titles: List<String>, onSelect: (Int) -> Unit) {
    removeAllViews()
    titles.forEachIndexed { index, title ->
        addView(TextView(context).apply {
            text = title
            gravity = Gravity.CENTER
            setPadding(32, 0, 32, 0)
            setTextColor(context.getColorStateList(R.color.tab_nav_text))
            setOnClickListener {
                for (i in 0 until childCount) getChildAt(i).isSelected = i == index
                onSelect(index)
            }
        }, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)
    }
    if (titles.isNotEmpty()) getChildAt(0).performClick()
}
