/*
 * Fills the shared album list with local play history, rebuilding it each time the screen resumes.
 */
package com.sollano.me

import com.alibaba.android.arouter.facade.annotation.Route
import com.sollano.common.db.AppRoomDatabase
import com.sollano.common.tools.TimeUtils

/** Play history from Room, latest first. */
@Route(path = "/me_activity/history")
class HistoryActivity : MeListActivity() {
    /**
     * Only the title is set at creation, because the list is filled in onResume.
     */
    override fun load() = setTitle(R.string.history)

    /**
     * Reloading here picks up videos played after leaving the screen.
     */
    override fun onResume() {
        super.onResume()
        show(AppRoomDatabase.getInstance().historyDao().queryHistoryAll().map {
            // The stored episode index is shown plus one, so 0 reads as episode 1. A missing or
            // non-numeric progress is shown as a time of 0.
            MeAlbum(it.albumId, it.albumTitle, it.albumImg, getString(R.string.me_history_info, it.episodes + 1,
                TimeUtils.getHMSTime(it.playbackProgress?.toLongOrNull() ?: 0)))
        })
    }
}
