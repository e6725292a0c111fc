/*
 * Loads a genre's home tab and lists every album across all of its sections, one entry per album
 * id, with the genre's name as the screen title.
 */
package com.sollano.me

import com.alibaba.android.arouter.facade.annotation.Route
import com.sollano.common.retrofit.response.Genre
import com.sollano.common.tools.AppUtils
import com.sollano.main.api.HomeTabApi
import com.sollano.retrofit.RetrofitUtils

/** Every album of a genre (tab_genre), from all sections of its home tab. */
@Route(path = "/me_activity/category")
class CategoryActivity : MeListActivity() {
    override fun load() {
        // The intent must carry a Genre under tab_genre, and a missing extra makes this cast fail.
        val genre = intent.getSerializableExtra("tab_genre") as Genre
        title = genre.name
        // A null genre id requests id 0. distinctBy keeps the first occurrence, so an album in two
        // sections appears once, at its first section's place.
        request(RetrofitUtils.instance.getApi(HomeTabApi::class.java)
            .getHomeTabModel(genre.id ?: 0, AppUtils.getChannelValue() ?: "", "mobile-android")) { tab ->
            tab.data.orEmpty().flatMap { it.data.orEmpty() }.distinctBy { it.id }.map { it.toAlbum() }
        }
    }
}
