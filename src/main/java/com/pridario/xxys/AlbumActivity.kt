/*
 * Shows the videos of one album in a three-column grid: onCreateContent reads the album name, id
 * and version from the launching intent, then loadAlbum asks AlbumViewModel for the list and
 * switches the loading view between progress, empty, error and content states. Tapping a cell
 * routes to the video detail screen. A failed load offers a retry that calls loadAlbum again after
 * a one-second pause.
 */
package com.pridario.xxys

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.pridario.xxys.base.BaseActivity
import com.pridario.xxys.adapter.CategoryListAdapter
import com.pridario.xxys.tools.WrapGridLayoutManager
import com.pridario.xxys.databinding.ActivityAlbumBinding
import com.pridario.xxys.viewmodel.AlbumViewModel
import com.sollano.common.Constants

class AlbumActivity : BaseActivity() {
    private val viewModel by lazy { getViewModel(AlbumViewModel::class.java) }

    private val binding by lazy { ActivityAlbumBinding.inflate(LayoutInflater.from(this)) }

    override fun createRootView(): View {
        return binding.root
    }

    override fun onCreateContent(savedInstanceState: Bundle?) {
        super.onCreateContent(savedInstanceState)
        val albumName = intent?.getStringExtra("album_name") ?: ""
        binding.titleBar.setTitle(albumName)
        val albumId = intent?.getLongExtra("album_id", 0) ?: 0L
        // A missing id arrives as 0 through the default, so ids of 0 or below show the empty
        // message and never reach the view model.
        if (albumId <= 0) {
            binding.loadingView.showLoading(getString(R.string.category_list_empty))
            return
        }
        val albumVersion = intent?.getIntExtra("album_version", 0) ?: 0
        binding.loadingView.showProgress()
        loadAlbum(albumId, albumVersion)
    }

    override fun initView() {
        super.initView()
        binding.recyclerView.layoutManager = WrapGridLayoutManager(this, 3)
    }

    private fun loadAlbum(albumId: Long, albumVersion: Int) {
        viewModel.load(albumId, albumVersion, {
            // Both callbacks can run after the screen is gone, so each checks isActivityDestroyed
            // before touching the binding.
            if (isActivityDestroyed()) return@load
            binding.loadingView.reset()
            if (it.data.isNullOrEmpty()) {
                binding.loadingView.showLoading(getString(R.string.category_list_empty))
            } else {
                val adapter = CategoryListAdapter(it.data!!)
                adapter.setOnItemClickListener { _, _, index ->
                    ARouter.getInstance().build(Constants.PATH_ACTIVITY_VIDEO_DETAIL)
                        .withInt("videoId", adapter.data[index].id.toInt()).navigation(this)
                }
                // Replaces the WrapGridLayoutManager set in initView with a plain
                // GridLayoutManager that has the same three columns.
                binding.recyclerView.layoutManager = GridLayoutManager(this, 3)
                binding.recyclerView.adapter = adapter
            }
        }, {
            if (isActivityDestroyed()) return@load
            binding.loadingView.reset()
            binding.loadingView.showError(getString(R.string.error_retry_list), getString(R.string.retry)) { _ ->
                binding.loadingView.showProgress()
                // The retry checks isActivityDestroyed again after the 1000 ms delay, because the
                // activity may close while it waits.
                binding.loadingView.postDelayed(
                    {
                        if (!isActivityDestroyed()) loadAlbum(albumId, albumVersion)
                    }, 1000
                )
            }
        })
    }
}
