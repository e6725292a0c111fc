/*
 * Shows a hot-search list and the user's search history, and either kind of keyword click is
 * handed to the host SearchActivity's doSearch. The hot list is fetched through loadHotSearch from
 * initData, while history is re-fetched on every onResume so it reflects searches made since the
 * fragment was last shown. Both lists live in lazily created adapters that belong to the fragment
 * instance, so their data outlives a recreated view. The view model comes from the activity's
 * viewModelStore rather than the fragment's own.
 */
package com.pridario.xxys.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pridario.xxys.R
import com.pridario.xxys.SearchActivity
import com.pridario.xxys.adapter.HistorySearchAdapter
import com.pridario.xxys.adapter.HotSearchAdapter
import com.pridario.xxys.tools.WrapFlexLayoutManager
import com.pridario.xxys.tools.WrapLinearLayoutManager
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import base.BaseFragment
import listener.NoDoubleClickListener
import databinding.FragmentHotSearchBinding
import dialog.DialogHelper
import viewmodel.HotSearchViewModel

class HotSearchFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; any access before that throws, so the view model callbacks check
     * isViewDestroyed before touching it.
     */
    lateinit var binding : FragmentHotSearchBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentHotSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    private val hotSearchAdapter by lazy {HotSearchAdapter(ArrayList())}
    private val historyAdapter by lazy { HistorySearchAdapter(ArrayList())}
    /**
     * Requested from the activity's store, so the same view model instance is returned for as long
     * as the activity's store keeps it, across recreations of this fragment's view.
     */
    private val viewModel  by lazy {
        createViewModel(requireActivity().viewModelStore, HotSearchViewModel::class.java)
    }

    private fun loadHotSearch() {
        // The adapter keeps its list when the view is rebuilt, so a non-empty list means an
        // earlier fetch succeeded; the content is only re-shown and no request is made.
        if (hotSearchAdapter.data.isNullOrEmpty()) {
            binding.loadingView.showProgress()
        } else {
            binding.contentView.visibility = View.VISIBLE
            return
        }

        viewModel.fetchHotSearch(
            success = {
                if (isViewDestroyed()) return@fetchHotSearch
                binding.loadingView.reset()
                if (it.data.isNullOrEmpty()) {
                    // A successful response with a null or empty list shows the empty-list message
                    // instead of the content.
                    binding.loadingView.showLoading(getString(R.string.empty_list))
                } else {
                    binding.contentView.visibility = View.VISIBLE
                    hotSearchAdapter.setList(it.data)
                }
            },
            failed = {
                if (isViewDestroyed()) return@fetchHotSearch
                binding.loadingView.reset()
                binding.loadingView.showError(it, getString(R.string.retry)) {
                    // Retrying shows progress at once, then calls loadHotSearch again after 500
                    // ms; the adapter is still empty at that point, so a new fetch starts.
                    binding.loadingView.showProgress()
                    binding.loadingView.postDelayed({
                                                        loadHotSearch()
                                                    }, 500)
                }
            }
        )
    }

    override fun onResume() {
        super.onResume()

        // The first callback handles a successful fetch and the second a failure; a failure
        // empties the adapter and hides the whole history section.
        viewModel.fetchHistory(
            {
                if (isViewDestroyed()) return@fetchHistory
                binding.historyLayout.visibility = View.VISIBLE
                historyAdapter.setList(it)
            },
            {
                if (isViewDestroyed()) return@fetchHistory
                historyAdapter.setList(ArrayList())
                binding.historyLayout.visibility = View.GONE
            }
        )
    }

    override fun setupListeners() {
        super.setupListeners()

        historyAdapter.setOnItemClickListener { _, _, position ->
            val keyword = historyAdapter.data.getOrNull(position) ?: return@setOnItemClickListener
            // The cast throws if the fragment is hosted by any other activity type.
            val activity = requireActivity() as SearchActivity
            activity.doSearch(keyword)
        }
        hotSearchAdapter.setOnItemClickListener { _, _, position ->
            val keyword = hotSearchAdapter.data[position].name
            val activity = requireActivity() as SearchActivity
            activity.doSearch(keyword)
        }

        binding.clearButton.setOnClickListener(object : NoDoubleClickListener {
            override fun onNoDoubleClick(view: View?) {
                super.onNoDoubleClick(view)
                DialogHelper.showConfirmDialog(
                    requireActivity(),
                    "提示",
                    "您确认清空历史记录吗？",
                    getString(R.string.confirm),
                    {
                        // The local list is emptied and the section hidden right away, without
                        // waiting for clearHistory to report a result.
                        viewModel.clearHistory()
                        historyAdapter.setList(ArrayList())
                        binding.historyLayout.visibility = View.GONE
                    },
                    getString(R.string.cancel),
                    {
                    }
                )
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        loadHotSearch()
    }

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)
        binding.hotSearchRecycler.layoutManager = WrapLinearLayoutManager(requireContext())
        binding.hotSearchRecycler.setHasFixedSize(true)
        binding.hotSearchRecycler.adapter = hotSearchAdapter

        // The history list lays out fully inside the page instead of scrolling on its own
        val layoutManager = object : WrapFlexLayoutManager(requireContext()) {
            override fun canScrollVertically(): Boolean = false
        }
        // With ROW and WRAP, history keywords flow left to right and continue on a new line when a
        // row is full.
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.flexWrap = FlexWrap.WRAP
        binding.historyRecycler.layoutManager = layoutManager
        binding.historyRecycler.adapter = historyAdapter
    }
}
