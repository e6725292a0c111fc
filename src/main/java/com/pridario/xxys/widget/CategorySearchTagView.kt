/*
 * Filter panel listing rows of selectable tags. bindModel builds up to two rows, the model's tags
 * and then its years, and hands them to a CategorySearchTagListAdapter. On every tag selection it
 * reports the selected class id and the selected ids of the first and second rows to callback.
 * clear hides the panel and drops the adapter, and the nested OnTagSelectedListener is the
 * adapter's selection hook.
 */
package com.pridario.xxys.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.pridario.xxys.R
import com.pridario.xxys.adapter.CategorySearchTagListAdapter
import com.pridario.xxys.model.CategorySearchModel
import com.pridario.xxys.model.CategorySearchTagModel
import databinding.ViewCategorySearchTagBinding
import listeners.CategorySearchCallback

class CategorySearchTagView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    private val binding: ViewCategorySearchTagBinding
    var callback: CategorySearchCallback? = null

    init {
        val view =
            LayoutInflater.from(context).inflate(R.layout.view_category_search_tag, this, true)
        binding = ViewCategorySearchTagBinding.bind(view)
        binding.recyclerView.setLayoutManager(LinearLayoutManager(context))
        binding.recyclerView.setHasFixedSize(true)
    }

    /**
     * A null model returns without showing the view or changing the list.
     */
    fun bindModel(model: CategorySearchModel?) {
        if (model == null) {
            return
        }
        setVisibility(VISIBLE)
        val list: ArrayList<ArrayList<CategorySearchTagModel>> = java.util.ArrayList()

        // 1.类型
        if (model.tags != null && !model.tags!!.isEmpty()) {
            // A shallow copy: the row is a new list but holds the model's own tag objects, so the
            // selection flags read below are on those objects.
            list.add(java.util.ArrayList(model.tags))
        }
        // 2.年代
        if (model.years != null && !model.years!!.isEmpty()) {
            // Empty rows are skipped, so when tags is empty the years become row 0 and their id
            // arrives as the second argument to onSelected.
            list.add(java.util.ArrayList(model.years))
        }

        val adapter = CategorySearchTagListAdapter(list,
            object : CategorySearchTagView.OnTagSelectedListener {
                override fun onTagSelected(position: Int, tag: CategorySearchTagModel?) {
                    // Each id is the first selected item's id in its list, or 0 when nothing is
                    // selected or the list is missing; e.g. with tag id 5 and year id 12 selected
                    // and no class selected, onSelected gets (0, 5, 12, tag).
                    val classId = model.classes?.firstOrNull { it.isSelected }?.id ?: 0
                    val id0 = list.getOrNull(0)?.firstOrNull { it.isSelected }?.id ?: 0
                    val id1 = list.getOrNull(1)?.firstOrNull { it.isSelected }?.id ?: 0
                    callback?.onSelected(classId, id0, id1, tag)
                }
            })
        binding.recyclerView.setAdapter(adapter)
    }

    /**
     * Hides the panel, empties the current adapter's rows and then detaches it; bindModel must run
     * again to show tags.
     */
    fun clear() {
        setVisibility(GONE)
        val adapter: CategorySearchTagListAdapter? =
            binding.recyclerView.getAdapter() as CategorySearchTagListAdapter?
        if (adapter != null) {
            adapter.setList(java.util.ArrayList<java.util.ArrayList<CategorySearchTagModel>>())
        }
        binding.recyclerView.setAdapter(null)
    }

    interface OnTagSelectedListener {
        fun onTagSelected(position: Int, tag: CategorySearchTagModel?)
    }
}
