/*
 * Shows the list of unlockable categories. On create, it sets up a loading state and asks the view
 * model for the list, then fills a RecyclerView whose item clicks open VideoListActivity for the
 * chosen genre. An empty list shows an empty-state message, and a failed request offers a retry
 * dialog. The back transition animation depends on the "from" extra passed in the launching
 * intent.
 */
package com.pridario.xxys

import com.pridario.xxys.adapter.UnlockAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.pridario.xxys.callback.ApiCallback
import com.pridario.xxys.db.entity.UnlockMoreModel
import com.pridario.xxys.model.Genre
import com.pridario.xxys.databinding.ActivityUnlockMoreBinding
import com.pridario.xxys.base.BaseActivity
import com.pridario.xxys.viewmodel.UnlockMoreViewModel

class UnlockMoreActivity : BaseActivity() {
    private val binding by lazy { ActivityUnlockMoreBinding.inflate(LayoutInflater.from(this)) }
    private val viewModel by lazy { createViewModel(UnlockMoreViewModel::class.java) }

    override fun getContentView(): View = binding.root

    override fun onCreateWork(savedInstanceState: Bundle?) {
        super.onCreateWork(savedInstanceState)
        // The stateView shows loading until the fetch callback hides it.
        binding.loadingHint.visibility = View.GONE
        binding.stateView.showLoading()
        loadUnlockList()
    }

    override fun initViews() {
        binding.toolbar.setTitle("解锁更多")
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.setHasFixedSize(true)
    }

    private fun loadUnlockList() {
        viewModel.fetchUnlockList(object : ApiCallback<UnlockMoreModel> {
            override fun onSuccess(data: UnlockMoreModel) {
                // This ignores results that arrive after the activity has started closing.
                if (isFinishing || isDestroyed) return
                binding.stateView.hideLoading()
                val list = data.data
                // For a null or empty list, the RecyclerView is never made visible and only the
                // empty message appears.
                if (list.isNullOrEmpty()) {
                    binding.stateView.showEmptyStatus("当前没有可用的解锁分类!")
                    return
                }
                binding.recyclerView.visibility = View.VISIBLE
                UnlockAdapter(list).apply {
                    setOnItemClickListener { position ->
                        val entity = data.data[position]
                        val genre = Genre(entity.name, entity.id, entity.genre_id)
                        VideoListActivity.start(this@UnlockMoreActivity, genre)
                    }
                    binding.recyclerView.adapter = this
                }
            }

            override fun onFailed(msg: String) {
                if (isFinishing || isDestroyed) return
                binding.stateView.hideLoading()
                showErrorDialog()
            }
        })
    }

    private fun showErrorDialog() {
        // Retry shows loading again and waits 1000 ms before refetching, and it refetches only if
        // the activity is still alive by then.
        showAlert(
            getString(R.string.error_net),
            getString(R.string.retry),
            { dismissError(); binding.stateView.showLoading(); binding.stateView.postDelayed({ if (!isFinishing && !isDestroyed) loadUnlockList() }, 1000) },
            getString(R.string.cancel),
            { dismissError() }
        )
    }
    override fun onBackPressed() {
        super.onBackPressed()
        // A missing "from" extra defaults to 0. Only a value of 1 plays the right-enter/left-exit
        // animation after going back.
        val from = intent?.getIntExtra("from", 0) ?: 0
        if (from == 1) {
            overridePendingTransition(R.anim.anim_enter_right, R.anim.anim_exit_left)
        }
    }
}
