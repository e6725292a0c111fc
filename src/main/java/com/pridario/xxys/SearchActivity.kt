/*
 * A search screen that starts with HotSearchFragment in hotSearchLayout and swaps in
 * SearchFragment once a keyword is submitted. doSearch is called from the keyboard search action
 * and saves the keyword through SearchViewModel. It then either reruns the search in the result
 * fragment already shown or replaces the hot list with that fragment on the back stack. The back
 * icon pops the result back to the hot list before it will finish the activity.
 */
package com.pridario.xxys

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import com.pridario.xxys.fragment.HotSearchFragment
import core.BaseActivity
import databinding.ActivitySearchBinding
import page.SearchFragment
import util.AppUtils
import viewmodel.SearchViewModel

class SearchActivity : BaseActivity() {


    private val binding: ActivitySearchBinding by lazy {
        ActivitySearchBinding.inflate(LayoutInflater.from(this))
    }


    private val hotSearchFragment: HotSearchFragment by lazy { HotSearchFragment() }
    private val searchFragment: SearchFragment by lazy { SearchFragment() }
    private val searchViewModel: SearchViewModel by lazy {
        getViewModel(SearchViewModel::class.java)
    }
    private var hasSearched = false


    override fun setListeners() {
        super.setListeners()
        binding.backIv.setOnClickListener {
            // Popping the "result" entry brings back HotSearchFragment, and the cleared field is
            // ready for a new keyword.
            if (isSearchFragmentShown()) {
                supportFragmentManager.popBackStack()
                binding.searchEt.setText("")
            } else {
                AppUtils.hideKeyboard(binding.searchEt)
                finish()
            }
        }
        binding.searchEt.setOnEditorActionListener { textView, actionId, keyEvent ->
            val keyword = binding.searchEt.text.toString()
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                doSearch(keyword)
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs.
            return@setOnEditorActionListener false
        }
    }

    override fun getContentView(): View {
        return binding.root
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        supportFragmentManager.beginTransaction()
            .add(R.id.hotSearchLayout, hotSearchFragment)
            .commit()
    }


    override fun onResume() {
        super.onResume()
        // Posting delays focus and the keyboard until the view is attached and laid out, so the
        // request is not lost on resume.
        binding.searchEt.post {
            binding.searchEt.requestFocusFromTouch()
            AppUtils.showKeyboard(binding.searchEt)
        }
    }

    override fun onStop() {
        super.onStop()
        hideKeyboard()
    }

    private fun hideKeyboard() {
        AppUtils.hideKeyboard(binding.searchEt)
    }

    /**
     * Checks by identity against the single lazy searchFragment instance among the attached
     * fragments.
     */
    fun isSearchFragmentShown(): Boolean {
        val fragments = supportFragmentManager.fragments
        return fragments.any {
            it == searchFragment
        }
    }

    fun doSearch(keyword: String?) {
        // Null or empty keywords are dropped before anything is saved or shown.
        if (TextUtils.isEmpty(keyword)) {
            return
        }
        hasSearched = true
        binding.searchEt.setText(keyword)
        searchViewModel.saveKeyword(keyword)
        hideKeyboard()
        if (isSearchFragmentShown()) {
            // The fragment is already attached, so the new keyword is passed straight to it
            // instead of through arguments.
            searchFragment.search(keyword!!)
        } else {
            val bundle = Bundle()
            // A newly added SearchFragment receives the keyword under the "search" argument key.
            bundle.putString("search", keyword)
            searchFragment.arguments = bundle
            supportFragmentManager.beginTransaction()
                .replace(R.id.hotSearchLayout, searchFragment)
                .addToBackStack("result")
                .commit()
        }
    }
}
