/*
 * A FlexboxLayoutManager, open for subclassing, whose layout pass catches any exception from the
 * parent layout, IndexOutOfBoundsException included, and prints its stack trace instead of letting
 * it propagate.
 */
package com.pridario.xxys.tools

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager

open class WrapFlexLayoutManager(context: Context) : FlexboxLayoutManager(context) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
