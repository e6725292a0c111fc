/*
 * Reuses the album list with a search bar and a word list. The word list shows up to ten recent
 * keywords from Room followed by the names of the hot searches from the server, and each source
 * rebuilds the list when it arrives. Tapping a word or pressing go calls search, which records the
 * search for analysis, stores the keyword, hides the words and loads results through request.
 */
package com.sollano.me

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sollano.analyse.db.entity.AnalysisEntity
import com.sollano.analyse.utils.AnalyseUtils
import com.sollano.common.db.AppRoomDatabase
import com.sollano.common.db.entity.SearchKeywords
import com.sollano.main.mvvm.model.CommonModel
import com.sollano.me.net.HttpUtils
import com.sollano.retrofit.ThreadTransformer
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Search: recent keywords (Room) and hot searches (server) to pick from, results from the server.
 * Each search is queued for the BI upload: a tapped hot search as one, anything else as a keyword.
 */
@Route(path = "/me_activity/search")
class SearchActivity : MeListActivity() {
    private val words = object : BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1) {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(android.R.id.text1, item)
        }
    }
    private var recent = emptyList<String>()
    private var hotSearches = emptyList<CommonModel>()
    /**
     * Built again on each read. The filter on the server response removes null names, so the !!
     * holds.
     */
    private val hot get() = hotSearches.map { it.name!! }

    override fun load() {
        setTitle(R.string.home_search)
        findViewById<View>(R.id.meSearchBar).visibility = View.VISIBLE
        val input = findViewById<EditText>(R.id.meSearchInput)
        findViewById<RecyclerView>(R.id.meWords).let {
            it.visibility = View.VISIBLE
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = words
        }
        words.setOnItemClickListener { _, _, position ->
            input.setText(words.data[position])
            // Rows list the recent words first, then the hot ones, so position minus recent.size
            // indexes hotSearches. For example, with 3 recent words, row 4 gives hot index 1,
            // while rows 0 to 2 give negative indexes and so null, which makes them plain keyword
            // searches.
            search(words.data[position], hotSearches.getOrNull(position - recent.size))
        }
        // A typed search is always recorded as a plain keyword, even if it matches a hot search
        // name.
        findViewById<View>(R.id.meSearchGo).setOnClickListener { search(input.text.toString().trim()) }
        // Each emission replaces the recent words, and the current hot names are appended after
        // them.
        disposables.add(AppRoomDatabase.getInstance().searchKeywordsDao().queryKeywordsLimit(10)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                recent = it
                words.setList(recent + hot)
            })
        disposables.add(HttpUtils.getSysApi().hotSearch().compose(ThreadTransformer.setThreadTransform())
            .subscribe({ response ->
                hotSearches = response.data.orEmpty().filter { it.name != null }
                // Both handlers rebuild from recent plus hot, so whichever source arrives last,
                // the list holds both in the same order. A failed hot-search request leaves only
                // the recent words.
                words.setList(recent + hot)
            }, {}))
    }

    private fun search(keyword: String, hotSearch: CommonModel? = null) {
        // An empty keyword is dropped before any analysis, storage or request.
        if (keyword.isEmpty()) return
        if (hotSearch != null) AnalyseUtils.analyse(AnalysisEntity.HTTP_TYPE_HOT, hotSearch.id ?: 0, keyword, 0, 1)
        else AnalyseUtils.analyse(AnalysisEntity.HTTP_TYPE_SEARCH, 0, keyword, 0, 1)
        // The keyword is stored before the request, so it is kept even if the search then fails.
        AppRoomDatabase.getInstance().searchKeywordsDao().insert(SearchKeywords().apply { keywords = keyword })
        // Once the first search runs the word list stays hidden, because nothing here shows it
        // again.
        findViewById<View>(R.id.meWords).visibility = View.GONE
        // Each search adds another request, and results are shown as each one completes.
        request(HttpUtils.getSysApi().search(keyword)) { response -> response.data.orEmpty().map { it.toAlbum() } }
    }
}
