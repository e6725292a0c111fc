/*
 * A LinearLayoutManager, vertical and not reversed unless told otherwise, whose layout pass
 * catches any exception from the parent layout, IndexOutOfBoundsException included, and only
 * prints the stack trace, so a failing pass is dropped instead of thrown.
 */
package com.pridario.xxys.tools

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class WrapLinearLayoutManager(context: Context, orientation: Int=VERTICAL, reverseLayout:Boolean = false) :
    LinearLayoutManager(context, orientation, reverseLayout) {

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
