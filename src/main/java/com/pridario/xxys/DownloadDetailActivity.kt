/*
 * Hosts the download screen: a ViewPager2 of download pages tied to a TabLayout, with a title-bar
 * menu that switches the current page between edit and complete modes. pageTitles holds that menu
 * label for positions 0 and 1. toggleEditStatus flips it, and resetEditStatus restores both to
 * edit. The edit click and the back press post DownloadActionModel events through EventDispatcher
 * for the pages to act on. AppStatus.statusHelper is told when the screen is created and whether
 * it is visible.
 */
package com.pridario.xxys

import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import base.BaseActivity
import com.pridario.xxys.model.DownloadActionModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import databinding.ActivityDownloadDetailBinding
import event.EventDispatcher
import pager.DownloadPagerAdapter
import status.AppStatus

class DownloadDetailActivity : BaseActivity() {
    /**
     * Keyed by page position. Any position other than 0 or 1 has no entry, so lookups return null
     * and never match either label.
     */
    private val pageTitles = SparseArray<String>()
    private val adapter by lazy { DownloadPagerAdapter(this) }
    private val binding by lazy { ActivityDownloadDetailBinding.inflate(LayoutInflater.from(this)) }

    override fun createRootView(): View {
        return binding.root
    }

    override fun onCreateContent(savedInstanceState: Bundle?) {
        super.onCreateContent(savedInstanceState)
        AppStatus.statusHelper.onDownloadPageCreated()
    }

    override fun initView() {
        super.initView()
        pageTitles.put(0, getString(R.string.edit))
        pageTitles.put(1, getString(R.string.edit))
        binding.viewPager.run {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            isUserInputEnabled = true
            adapter = this@DownloadDetailActivity.adapter
        }
        TabLayoutMediator(binding.tabLayout, binding.viewPager, true) { tab, position ->
            tab.D(adapter.getTabTitles()[position])
        }.a()
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.titleBar.setOnEditClickListener {
            // editStatus is true while the current label still reads edit and false once it reads
            // complete. The label itself changes only through toggleEditStatus or resetEditStatus.
            val editStatus = pageTitles[binding.viewPager.currentItem] == getString(R.string.edit)
            EventDispatcher.getDefault().post(DownloadActionModel(binding.viewPager.currentItem, editStatus))
        }
        binding.tabLayout.c(object : TabLayout.f_2 {
            override fun a(p0: TabLayout.Tab?) {
                val position = binding.viewPager.currentItem
                val menuText = pageTitles[position]
                // Only the "downloading" tab shows the edit menu
                if (p0?.n() == "正在下载") {
                    binding.titleBar.setMenuText(menuText)
                } else {
                    binding.titleBar.setMenuText(null)
                }
            }

            override fun b(p0: TabLayout.Tab?) {}
            override fun c(p0: TabLayout.Tab?) {}
        })
    }

    fun toggleEditStatus() {
        val position = binding.viewPager.currentItem
        // Flips only the current position's label, so edit becomes complete and complete becomes
        // edit, then shows it in the title bar.
        val newEditText = if (pageTitles[position] == getString(R.string.edit)) getString(R.string.complete) else getString(R.string.edit)
        binding.titleBar.setMenuText(newEditText)
        pageTitles.put(position, newEditText)
    }

    fun resetEditStatus() {
        pageTitles.put(0, getString(R.string.edit))
        pageTitles.put(1, getString(R.string.edit))
        binding.titleBar.setMenuText(pageTitles[0])
    }

    override fun onBackPressed() {
        // While the current page is in complete mode, back posts a false DownloadActionModel
        // instead of leaving. Otherwise it exits, going to MainActivity when shouldReturnToMain()
        // is true.
        if (pageTitles[binding.viewPager.currentItem] == getString(R.string.complete)) {
            EventDispatcher.getDefault().post(DownloadActionModel(binding.viewPager.currentItem, false))
        } else {
            if (shouldReturnToMain()) {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        AppStatus.statusHelper.setDownloadPageVisible(false)
    }

    override fun onResume() {
        super.onResume()
        AppStatus.statusHelper.setDownloadPageVisible(true)
    }
}
