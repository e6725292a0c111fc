/*
 * Shows a fixed list of DebLockingMoreEntity names in item_unlock_more rows and forwards row taps
 * to one optional callback.
 */
package com.pridario.xxys.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pridario.xxys.R
import com.pridario.xxys.model.DebLockingMoreEntity

/** The unlock categories, one row each; a tap reports the row's position. */
class UnlockAdapter(private val data: List<DebLockingMoreEntity>) : RecyclerView.Adapter<UnlockAdapter.Holder>() {
    /**
     * Null until setOnItemClickListener is called; taps before that do nothing.
     */
    private var onItemClick: ((Int) -> Unit)? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvUnlockName)
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_unlock_more, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.name.text = data[position].name
        // The position is read when the tap happens, not when the row is bound, so it stays right
        // after moves. If the row has left the adapter, it is RecyclerView.NO_POSITION (-1), and
        // that value is passed on unchanged.
        holder.itemView.setOnClickListener { onItemClick?.invoke(holder.bindingAdapterPosition) }
    }

    override fun getItemCount() = data.size
}
