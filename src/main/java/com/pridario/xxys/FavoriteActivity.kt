/*
 * Shows the user's saved favorites in a list and lets them select and delete entries in an edit
 * mode. The view model fills the adapter, or reports that there are none. The list inside the
 * adapter is the shared state. Each entity's isSelect flag, the adapter's edit-mode flag, the
 * bottom bar's visibility and the labels on the select-all and delete buttons are all kept in step
 * by toggleEditMode, toggleSelection, toggleSelectAll and delete. Deleting removes the selected
 * entities from the adapter and passes them to the Room favorite DAO in a single call.
 */
package com.pridario.xxys

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.pridario.xxys.adapter.FavoriteAdapter
import com.pridario.xxys.db.RoomDatabaseUtils
import com.pridario.xxys.db.entity.FavoriteEntity
import g6.BaseActivity
import i6.ActivityFavoriteBinding
import s6.AppUtils
import t6.FavoriteViewModel

class FavoriteActivity : BaseActivity(), View.OnClickListener {

    /**
     * Starts empty and is filled by setList when the view model delivers data. Every selection
     * count, removal and empty check reads adapter.data.
     */
    private val adapter by lazy { FavoriteAdapter(ArrayList<FavoriteEntity>()) }
    private val viewModel by lazy {
        createViewModel(FavoriteViewModel::class.java)
    }

    private val binding by lazy { ActivityFavoriteBinding.inflate(LayoutInflater.from(this)) }

    override fun createContentView(): View {
        return binding.root
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        binding.loadingView.showProgress()
        // The progress view stays up until one of the two callbacks resets it. The first callback
        // fills the list. The second shows the no-favorites message and hides the title bar's edit
        // menu.
        viewModel.observe({
            // Skips the update once the activity is destroyed, so the views of a finished screen
            // are not touched.
            if (isActivityDestroyed()) return@observe
            binding.loadingView.reset()
            adapter.setList(it)
        }, {
            if (isActivityDestroyed()) return@observe
            binding.loadingView.reset()
            binding.loadingView.showLoading(getString(R.string.no_favorite_list))
            binding.titleBar.hideEditMenu()
        })
    }

    override fun initView() {
        super.initView()
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = adapter
    }


    override fun initEvent() {
        super.initEvent()
        binding.titleBar.setOnEditClickListener(this)
        binding.deleteButton.setOnClickListener(this)
        binding.selectAllButton.setOnClickListener(this)
        // Flips the row's flag and redraws only that row. toggleSelection updates the counts and
        // the button labels.
        adapter.setOnItemChildClickListener { _, _, position ->
            val entity = adapter.data[position]
            toggleSelection(entity)
            adapter.notifyItemChanged(position)
        }
        adapter.setOnItemClickListener { _, _, position ->
            val entity = adapter.data[position]
            toggleSelection(entity)
            adapter.notifyItemChanged(position)
            // Bottom bar visibility is the edit-mode test here. When the bar is hidden, the tap
            // opens the detail screen for the row's videoId.
            if (binding.bottomBar.visibility != View.VISIBLE) {
                // 当前未处于编辑，点击条目跳转至详情
                VideoDetailActivity.start(this, adapter.data[position].videoId)
            }
        }
    }

    override fun onClick(view: View?) {
        // Any view other than the two bottom buttons, such as the title bar's edit menu, toggles
        // edit mode.
        when (view!!) {
            binding.selectAllButton -> toggleSelectAll()
            binding.deleteButton -> delete()
            else -> toggleEditMode()
        }
    }

    override fun onBackPressed() {
        // Back while editing leaves edit mode and keeps the screen open. Flags are not cleared
        // here, but toggleEditMode clears them on the next entry.
        if (adapter.isEditMode()) {
            adapter.setEditMode(false)
            adapter.notifyDataSetChanged()
            binding.bottomBar.visibility = View.GONE
            binding.titleBar.setMenuText(AppUtils.getString(R.string.edit))
            return
        }
        super.onBackPressed()
    }

    /**
     * 删除
     */
    private fun delete() {
        showConfirmDialog("您确认删除选中的收藏吗？", getString(R.string.confirm), {
            // filter makes a separate list of the selected entities. That list is then removed
            // from adapter.data and handed to the DAO in one delete call, so the adapter list is
            // never changed while it is being iterated.
            adapter.data.filter { it.isSelect }.apply {
                adapter.data.removeAll(this)
                RoomDatabaseUtils.getInstance()
                    .favoriteDao()
                    .delete(this)
            }
            adapter.notifyDataSetChanged()
            // Recounts the selections left after removal. For example, with 3 of 5 selected, all 3
            // are removed, so the count is 0 and the button goes back to the plain delete label in
            // the dark color.
            var count = 0
            adapter.data.forEach {
                if (it.isSelect) count++
            }
            binding.deleteButton.text =
                if (count > 0) String.format(
                    AppUtils.getString(R.string.delete_num),
                    count
                ) else AppUtils.getString(R.string.delete)
            binding.deleteButton.setTextColor(AppUtils.getColor(if (count > 0) R.color.color_text_light else R.color.color_text_dark))
            // If the last favorite was deleted, leaves edit mode and shows the empty-list message.
            if (adapter.data.isEmpty()) {
                binding.bottomBar.visibility = View.GONE
                binding.titleBar.setMenuText(getString(R.string.edit))
                adapter.setEditMode(false)
                binding.loadingView.showLoading(getString(R.string.no_favorite_list))
            }
            dismissDialog()
        }, getString(R.string.cancel), {
            dismissDialog()
        })
    }

    /**
     * 切换编辑状态
     */
    private fun toggleEditMode() {
        // Does nothing on an empty list, so edit mode cannot start with nothing to edit.
        if (adapter.data.size == 0) return
        adapter.setEditMode(!adapter.isEditMode())
        // Both entering and leaving clear every flag and reset both button labels, so each edit
        // session starts with nothing selected.
        adapter.data.forEach { entity ->
            entity.isSelect = false
        }
        binding.selectAllButton.text = AppUtils.getString(R.string.select_all)
        binding.deleteButton.text = AppUtils.getString(R.string.delete)
        binding.deleteButton.setTextColor(
            AppUtils.getColor(R.color.color_text_dark)
        )
        adapter.notifyDataSetChanged()
        val menuText: String
        if (adapter.isEditMode()) {
            binding.bottomBar.visibility = View.VISIBLE
            menuText = AppUtils.getString(R.string.cancel)
        } else {
            binding.bottomBar.visibility = View.GONE
            menuText = AppUtils.getString(R.string.edit)
        }
        if (!TextUtils.isEmpty(menuText)) binding.titleBar.setMenuText(menuText)
    }

    /**
     * 全选
     */
    private fun toggleSelectAll() {
        // The select-all button's current text decides the direction. For example, with 4 items,
        // the first press sets all 4 flags and shows the delete count formatted with 4. The next
        // press clears them all and restores the plain labels.
        if (binding.selectAllButton.text == AppUtils.getString(R.string.select_all)) {
            binding.selectAllButton.text =
                AppUtils.getString(R.string.cancle_select_all)
            binding.deleteButton.text = String.format(
                AppUtils.getString(R.string.delete_num),
                adapter.data.size
            )
            binding.deleteButton.setTextColor(
                AppUtils.getColor(R.color.color_text_light)
            )
            adapter.data.forEach { entity ->
                entity.isSelect = true
            }
        } else {
            binding.deleteButton.text = AppUtils.getString(R.string.delete)
            binding.deleteButton.setTextColor(
                AppUtils.getColor(R.color.color_text_dark)
            )
            binding.selectAllButton.text =
                AppUtils.getString(R.string.select_all)
            adapter.data.forEach { entity ->
                entity.isSelect = false
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * 更新选中的状态
     */
    private fun toggleSelection(entity: FavoriteEntity) {
        // 切换选中的状态
        entity.isSelect = !entity.isSelect
        // Counts after the flip. For example, with 3 items and 2 selected, selecting the third
        // gives 3 >= 3, which shows the cancel-select-all label and a delete count of 3.
        // Deselecting one then gives 2, which restores the select-all label with a delete count of
        // 2. Reaching 0 shows the plain delete label in the dark color.
        var selectedCount = 0
        adapter.data.forEach { childEntity ->
            if (childEntity.isSelect) selectedCount++
        }
        if (selectedCount >= adapter.data.size) {
            binding.selectAllButton.text =
                AppUtils.getString(R.string.cancle_select_all)
            binding.deleteButton.text = String.format(
                AppUtils.getString(R.string.delete_num),
                selectedCount
            )
            binding.deleteButton.setTextColor(
                AppUtils.getColor(R.color.color_text_light)
            )
        } else {
            if (selectedCount > 0) {
                binding.deleteButton.text = String.format(
                    AppUtils.getString(R.string.delete_num),
                    selectedCount
                )
                binding.deleteButton.setTextColor(
                    AppUtils.getColor(R.color.color_text_light)
                )
            } else {
                binding.deleteButton.text = AppUtils.getString(R.string.delete)
                binding.deleteButton.setTextColor(
                    AppUtils.getColor(R.color.color_text_dark)
                )
            }
            binding.selectAllButton.text =
                AppUtils.getString(R.string.select_all)
        }
    }

}
