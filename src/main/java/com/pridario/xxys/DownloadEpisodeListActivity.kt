/*
 * Lists the finished downloads of one video, reloading them through the repository each time the
 * screen resumes. A tap opens the player on that episode, or in edit mode it toggles the item's
 * selection. Edit mode lives in the adapter, and the toolbar menu text mirrors it; the edit click
 * reads that text to decide which way to switch. Selection is kept in each entity's isSelected
 * flag, and updateSelectionState recomputes the button labels from those flags after every change.
 * Deletion snapshots the selection before showing a confirmation dialog, whose confirm action
 * removes the items and shows an empty state once none remain.
 */
package com.pridario.xxys

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import com.pridario.xxys.adapter.DownloadFinishedAdapter
import com.pridario.xxys.db.entity.DownloadEntity
import com.pridario.xxys.tools.WrapLinearLayoutManager
import g6.BaseActivity
import i6.ActivityDownloadEpisodeListBinding
import s6.AppUtils
import t6.CacheRepository
import y6.AppStatus

/**
 * 播放缓存-完成
 * */
class DownloadEpisodeListActivity : BaseActivity() {

    /**
     * Stays 0 when the launching intent has no "videoId" extra, and is passed as is to
     * loadEpisodes in onResume.
     */
    private var videoId = 0L

    /**
     * Holds the items chosen when delete was tapped, so the confirm callback acts on that set; it
     * is cleared and refilled on each tap.
     */
    private val selectedEntities by lazy { ArrayList<DownloadEntity>() }

    private val episodeAdapter: DownloadFinishedAdapter by lazy {
        DownloadFinishedAdapter(arrayListOf())
    }

    private val cacheRepository by lazy {
        getViewModel(CacheRepository::class.java)
    }

    private val binding by lazy {
        ActivityDownloadEpisodeListBinding.inflate(LayoutInflater.from(this))
    }

    override fun getContentView(): View {
        return binding.root
    }

    /**
     * Switching either way clears every selection and resets the delete and select-all labels to
     * their zero-selected look, so no stale count survives a mode change.
     */
    fun setEditMode(editMode:Boolean){
        episodeAdapter.setEditMode(editMode)
        episodeAdapter.data.forEach {
            it.isSelected = false
        }
        episodeAdapter.notifyDataSetChanged()

        binding.deleteButton.setTextColor(AppUtils.getColor(R.color.color_text_dark))
        binding.deleteButton.text = String.format(AppUtils.getString(R.string.delete))
        binding.selectAllButton.text = getString(R.string.select_all)

        binding.bottomBar.visibility = if (editMode) View.VISIBLE else View.GONE
        // The toolbar listener later compares this text against the edit string, so the two must
        // stay in step.
        binding.toolbar.menuText = if (editMode) getString(R.string.complete) else getString(R.string.edit)
    }

    override fun initViews() {
        super.initViews()
        videoId = intent?.getLongExtra("videoId", 0L) ?: 0L
        val videoName = intent?.getStringExtra("videoName").orEmpty()
        binding.toolbar.setTitle(videoName)
        binding.recyclerView.layoutManager = WrapLinearLayoutManager(this)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = episodeAdapter
    }

    override fun initListeners() {
        super.initListeners()
        binding.toolbar.setOnEditClickListener {
            // Reads edit, so enter edit mode; reads complete, so leave it.
            setEditMode(binding.toolbar.menuText == getString(R.string.edit))
        }
        episodeAdapter.setOnItemClickListener { _, _, position ->
            val entity = episodeAdapter.data[position]
            if (episodeAdapter.isEditMode()) {
                entity.isSelected = !entity.isSelected
                episodeAdapter.notifyItemChanged(position)
                updateSelectionState()
            } else {
                val intent = Intent(this@DownloadEpisodeListActivity, DownloadPlayerActivity::class.java)
                intent.putExtra("videoId", entity.videoId)
                // The list position is handed to the player as the episode index, so it relies on
                // the adapter order matching what the player loads.
                intent.putExtra("AROUTER_KEY_DOWNLOAD_INDEX", position)
                startActivity(intent)
            }
        }
        binding.selectAllButton.setOnClickListener {
            val selectedCount = episodeAdapter.data.count { it.isSelected }
            // With 3 of 3 selected, everything is cleared; with 2 of 3, everything is selected.
            if (selectedCount == episodeAdapter.data.size) {
                episodeAdapter.data.forEach { it.isSelected = false }
            } else {
                episodeAdapter.data.forEach { it.isSelected = true }
            }
            episodeAdapter.notifyDataSetChanged()
            updateSelectionState()
        }

        binding.deleteButton.setOnClickListener {
            if (isDestroyedOrFinishing) return@setOnClickListener
            // Three early exits: a closing activity, an empty list, or nothing selected. In each
            // case no dialog appears.
            if (episodeAdapter.data.isEmpty()) return@setOnClickListener
            val selected: List<DownloadEntity> = episodeAdapter.data.filter { it.isSelected }
            if (selected.isEmpty()) return@setOnClickListener

            selectedEntities.clear()
            selectedEntities.addAll(selected)
            showDialog(
                "您确认删除选中的缓存内容吗？",
                getString(R.string.confirm),
                {
                    // 确认删除
                    AppStatus.deleteFiles(selectedEntities)
                    selectedEntities.forEach {
                        episodeAdapter.remove(it)
                    }
                    updateSelectionState()
                    // updateSelectionState returns early on an empty list, so the edit-mode exit
                    // and empty message are applied here directly instead.
                    if (episodeAdapter.data.isEmpty()) {
                        // 切换编辑状态
                        binding.bottomBar.visibility = View.GONE
                        episodeAdapter.setEditMode(false)
                        binding.loadingView.showLoading(getString(R.string.dl_no_downloaded))
                        binding.toolbar.menuText = getString(R.string.edit)
                    }
                    dismissDialog()
                },
                getString(R.string.cancel),
                {
                    // 取消删除
                    dismissDialog()
                }
            )
        }
    }

    private fun updateSelectionState() {
        // An empty list leaves the buttons as they are.
        if (episodeAdapter.data.isEmpty()) return
        val selectedCount = episodeAdapter.data.count { it.isSelected }
        if (selectedCount == 0) {
            binding.deleteButton.setTextColor(AppUtils.getColor(R.color.color_text_dark))
            binding.deleteButton.text = String.format(AppUtils.getString(R.string.delete))
            binding.selectAllButton.text = getString(R.string.select_all)
        } else {
            // With 3 of 3 selected, the button offers cancel select all; with 1 of 3, it offers
            // select all.
            binding.selectAllButton.text = if (selectedCount >= episodeAdapter.data.size) {
                getString(R.string.cancel_select_all)
            } else {
                getString(R.string.select_all)
            }
            binding.deleteButton.setTextColor(AppUtils.getColor(R.color.color_text_light))
            // The count is inserted into the delete_num format, so 2 selected fills it with 2.
            binding.deleteButton.text = String.format(AppUtils.getString(R.string.delete_num), selectedCount)
        }
    }

    override fun onBackPressed() {
        // In edit mode, back only leaves edit mode; a second press closes the screen.
        if (episodeAdapter.isEditMode()) {
            setEditMode(false)
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // The first callback receives the loaded list and the second handles failure; both skip
        // view work if the activity is already finishing.
        binding.loadingView.showProgress()
        cacheRepository.loadEpisodes(
            videoId,
            {
                if (isDestroyedOrFinishing) return@loadEpisodes
                binding.loadingView.useOrigin()
                episodeAdapter.setList(it)
            },
            {
                if (isDestroyedOrFinishing) return@loadEpisodes
                binding.loadingView.useOrigin()
                binding.loadingView.showLoading(getString(R.string.dl_no_downloaded))
            }
        )
    }

}
