/*
 * A GridLayoutManager with the given span count whose layout pass catches any exception from the
 * parent layout, IndexOutOfBoundsException included, and prints the stack trace instead of
 * propagating it, so that pass is abandoned.
 */
package com.pridario.xxys.tools

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class WrapGridLayoutManager(context: Context, span: Int) : GridLayoutManager(context, span) {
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
