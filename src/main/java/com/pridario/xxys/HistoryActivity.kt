/*
 * Shows the playback history from HistoryViewModel in a RecyclerView and lets the user mark
 * entries and delete them from both the adapter and the Room history DAO. Selection lives in each
 * HistoryEntity's isSelect flag inside adapter.data. selectItem, toggleSelectAll, toggleEditMode
 * and delete each set or reset the select-all and delete button labels from those flags. Item
 * clicks decide between selecting and opening details by the edit bar's visibility, while back
 * presses and the edit toggle read adapter.isEditMode(). The header's edit action reaches
 * toggleEditMode through onClick.
 */
package com.pridario.xxys

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseActivity
import com.pridario.xxys.adapter.HistoryAdapter
import com.pridario.xxys.db.RoomDatabaseUtils
import com.pridario.xxys.db.entity.HistoryEntity
import databinding.ActivityHistoryBinding
import utils.AppUtils
import viewmodel.HistoryViewModel
import java.util.ArrayList

class HistoryActivity : BaseActivity() ,View.OnClickListener{

    /**
     * Created on first access; createContentView returns its root, so every view used here comes
     * from this one inflation.
     */
    private val binding by lazy {
        ActivityHistoryBinding.inflate(LayoutInflater.from(this))
    }
    private val viewModel by lazy {
        obtainViewModel(HistoryViewModel::class.java)
    }
    /**
     * Starts empty; initData fills it through setList when the view model delivers the history
     * list.
     */
    private val adapter by lazy {
        HistoryAdapter(arrayListOf())
    }


    override fun bindListeners() {
        super.bindListeners()
        binding.headerView.setOnEditClickListener(this)
        binding.deleteButton.setOnClickListener(this)
        binding.selectAllButton.setOnClickListener(this)
        // A click on a row's child view only flips that entry's selection and redraws that single
        // row.
        adapter.setOnItemChildClickListener { _, _, position ->
            run {
                selectItem(adapter.data[position])
                adapter.notifyItemChanged(position)
            }
        }
        // A row click also flips selection; the detail screen opens only while the edit bar is
        // hidden, so in edit mode a tap just marks the entry.
        adapter.setOnItemClickListener { _, _, position ->
            run {
                selectItem(adapter.data[position])
                adapter.notifyItemChanged(position)
                if (binding.editBar.visibility != View.VISIBLE) {
                    VideoDetailActivity.start(this,
                        (adapter.data[position] as HistoryEntity).videoId
                    )
                }
            }
        }
    }

    override fun createContentView(): View {
        return binding.root
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // The progress indicator stays until one of the two callbacks below resets the loading
        // view.
        binding.loadingView.showProgress()
        viewModel.observe({
            // Results can arrive after the activity is destroyed, so both callbacks return before
            // touching the binding.
            if (isActivityDestroyed()) return@observe
            run {
                binding.loadingView.reset()
                adapter.setList(it)
            }
        }, {
            if (isActivityDestroyed()) return@observe
            run {
                binding.loadingView.reset()
                binding.loadingView.showLoading(getString(R.string.no_history_list))
                binding.headerView.hide()
            }
        })
    }

    override fun initView() {
        super.initView()
        binding.headerView.setTitle(getString(R.string.history))
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = adapter
    }

    /**
     * 选中/取消选中操作
     */
    fun selectItem(entity: HistoryEntity) {
        entity.isSelect = !entity.isSelect
        var selectCount = 0
        adapter.data.forEach {
            if (it.isSelect) {
                selectCount++
            }
        }

        if (selectCount >= adapter.data.size) {
            binding.selectAllButton.text = AppUtils.getStringRes(R.string.cancle_select_all)

            binding.deleteButton.text = AppUtils.getStringRes(R.string.delete_num).format(selectCount)
            binding.deleteButton.setTextColor(AppUtils.getColorRes(R.color.color_text_light))

        } else {
            if (selectCount > 0) {
                binding.deleteButton.text = AppUtils.getStringRes(R.string.delete_num).format(selectCount)
                binding.deleteButton.setTextColor(AppUtils.getColorRes(R.color.color_text_light))
            } else {
                binding.deleteButton.text = AppUtils.getStringRes(R.string.delete)
                binding.deleteButton.setTextColor(AppUtils.getColorRes(R.color.color_text_dark))
            }

            binding.selectAllButton.text = AppUtils.getStringRes(R.string.select_all)
        }
    }

    /**
     * 切换编辑模式
     */
    fun toggleEditMode() {
        // With an empty list the toggle is ignored and the header text stays unchanged.
        if (adapter.data.size == 0)
            return
        adapter.setEditMode(!adapter.isEditMode())
        // Entering or leaving edit mode clears every selection and resets both button labels, so
        // no count carries over between sessions.
        adapter.data.forEach {
            it.isSelect = false
        }
        binding.selectAllButton.text = AppUtils.getStringRes(R.string.select_all)
        binding.deleteButton.text = AppUtils.getStringRes(R.string.delete)
        binding.deleteButton.setTextColor(AppUtils.getColorRes(R.color.color_text_dark))
        adapter.notifyDataSetChanged()
        var menuText = ""
        if (adapter.isEditMode()) {
            binding.editBar.visibility = View.VISIBLE
            menuText = AppUtils.getStringRes(R.string.cancel)
        } else {
            binding.editBar.visibility = View.GONE
            menuText = AppUtils.getStringRes(R.string.edit)
        }
        if (!TextUtils.isEmpty(menuText)) {
            binding.headerView.setMenuText(menuText)
        }
    }

    /**
     * Back while editing only leaves edit mode; selection flags stay as they are until
     * toggleEditMode clears them on the next entry.
     */
    override fun onBackPressed() {
        if (adapter.isEditMode()) {
            adapter.setEditMode(false)
            adapter.notifyDataSetChanged()
            binding.editBar.visibility = View.GONE
            binding.headerView.setMenuText(AppUtils.getStringRes(R.string.edit))
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Any view other than the two buttons is handled as the header's edit action, the only other
     * view given this listener.
     */
    override fun onClick(view: View?) {
        if (view!! == binding.selectAllButton) {
            toggleSelectAll()
        } else if (view == binding.deleteButton) {
            delete()
        } else {
            // edit
            toggleEditMode()
        }
    }

    /**
     * 选择/取消选择全部
     */
    fun toggleSelectAll() {
        // The current state is read from the select-all button's label, so every path that changes
        // selections must keep that label in step.
        if (binding.selectAllButton.text == AppUtils.getStringRes(R.string.select_all)) {
            binding.selectAllButton.text = AppUtils.getStringRes(R.string.cancle_select_all)
            // In this branch the delete count is the whole list size.
            binding.deleteButton.text = AppUtils.getStringRes(R.string.delete_num).format(adapter.data.size)
            binding.deleteButton.setTextColor(AppUtils.getColorRes(R.color.color_text_light))
            adapter.data.forEach {
                it.isSelect = true
            }
        } else {
            binding.deleteButton.text = AppUtils.getStringRes(R.string.delete)
            binding.deleteButton.setTextColor(AppUtils.getColorRes(R.color.color_text_dark))
            binding.selectAllButton.text = AppUtils.getStringRes(R.string.select_all)
            adapter.data.forEach {
                it.isSelect = false
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * 删除选中项
     */
    private fun delete() {
        // On confirm, selected entries are collected first and then removed together, so
        // adapter.data is not changed while it is being iterated.
        showConfirmDialog("您确认删除选中的播放历史记录吗？", getString(R.string.confirm), {
            val list = ArrayList<HistoryEntity>()
            adapter.data.forEach {
                if (it.isSelect) {
                    list.add(it)
                }
            }
            adapter.data.removeAll(list)
            // The same collected entities go to the history DAO, so the stored records match what
            // was removed from the adapter.
            RoomDatabaseUtils.getInstance().historyDao().delete(list)
            adapter.notifyDataSetChanged()
            // Only selected entries were removed, so this count is 0 here and the plain delete
            // label is shown.
            var selectCount = 0
            adapter.data.forEach {
                if (it.isSelect)
                    selectCount++
            }
            binding.deleteButton.text = if (selectCount > 0) AppUtils.getStringRes(R.string.delete_num).format(selectCount) else AppUtils.getStringRes(R.string.delete)
            binding.deleteButton.setTextColor(AppUtils.getColorRes(if (selectCount > 0) R.color.color_text_light else R.color.color_text_dark))
            // Once the last entries are gone, edit mode is closed and the empty message shown,
            // matching the no-data path in initData.
            if (adapter.data.isEmpty()) {
                binding.editBar.visibility = View.GONE
                binding.headerView.setMenuText(getString(R.string.edit))
                adapter.setEditMode(false)
                binding.loadingView.showLoading(getString(R.string.no_history_list))
            }
            dismissDialog()
        }, getString(R.string.cancel), {
            dismissDialog()
        })
    }

}
