/*
 * Runs the app's Room DAOs against the real AppRoomDatabase under Robolectric. It then reopens
 * over a file stamped with an older version. The second test reaches the private static dbInstance
 * by reflection, closing and clearing it so getInstance opens the file on disk anew.
 */
package com.sollano.common.db

import android.database.sqlite.SQLiteDatabase
import com.sollano.common.db.entity.EpisodeDownloadEntity
import com.sollano.common.db.entity.FavoriteEntity
import com.sollano.common.db.entity.HistoryBean
import com.sollano.common.db.entity.PlayHistory
import com.sollano.common.db.entity.SearchKeywords
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

/** Each DAO of the app database stores rows and reads them back; a file of an earlier schema opens. */
@RunWith(RobolectricTestRunner::class)
class AppRoomDatabaseTest {

    @Test
    fun everyDaoStoresAndReadsBack() {
        val db = AppRoomDatabase.getInstance()

        db.playHistoryDao().insert(PlayHistory().apply { videoId = 7; episode = 2; progress = 9000L })
        assertEquals(9000L, db.playHistoryDao().queryHistory(7).progress)

        db.favoriteDao().insert(FavoriteEntity().apply { vid = 7; name = "a"; data = Date(1000L) })
        assertEquals(Date(1000L), db.favoriteDao().queryHistory(7).data)

        for (i in 1..3) db.historyDao().insert(HistoryBean().apply { albumId = i; playTimestamp = i * 10L })
        // The three rows have timestamps 10, 20 and 30. After deleteBatch(1), two remain, read
        // back newest first as albums 3 and 2.
        db.historyDao().deleteBatch(1)
        assertEquals(listOf(3, 2), db.historyDao().queryHistoryAll().map { it.albumId })
        assertEquals(2L, db.historyDao().queryHistoryBeansCount().blockingGet())

        db.searchKeywordsDao().insert(SearchKeywords().apply { keywords = "old" })
        db.searchKeywordsDao().insert(SearchKeywords().apply { keywords = "new" })
        // Keywords come back newest first. The stream's first emission is taken as the current
        // list.
        assertEquals(listOf("new", "old"), db.searchKeywordsDao().queryKeywordsLimit(5).blockingFirst())

        val dao = db.episodeDao()
        dao.insert(EpisodeDownloadEntity().apply { videoId = 7; episodeIndex = 1; downloadId = 42L; isM3u8Source = 1; sourceWebUrl = "s" })
        // The two rows for episode 1 differ only in isM3u8Source, 1 and unset, so queryEpisodeM3u8
        // and queryEpisodeMP4 with 0 each find their own row. Deleting 43 then leaves the MP4
        // query null.
        dao.insert(EpisodeDownloadEntity().apply { videoId = 7; episodeIndex = 1; downloadId = 43L })
        dao.updateM3u8Length(42L, 5000L)
        assertEquals(42L, dao.queryEpisodeM3u8("s", 7, 1).downloadId)
        assertEquals(43L, dao.queryEpisodeMP4(7, 1, 0).downloadId)
        assertEquals(5000, dao.queryEpisode(42L).allM3u8Size)
        dao.delete(dao.queryEpisode(43L))
        assertEquals(listOf(42L), dao.queryEpisodesAll(7).map { it.downloadId })
        assertNull(dao.queryEpisodeMP4(7, 1, 0))
    }

    @Test
    fun aDatabaseLeftByAnEarlierSchemaVersionOpens() {
        val instance = AppRoomDatabase::class.java.getDeclaredField("dbInstance").apply { isAccessible = true }
        (instance.get(null) as AppRoomDatabase?)?.close()
        instance.set(null, null)
        val file = RuntimeEnvironment.getApplication().getDatabasePath("app_room.db").apply { parentFile!!.mkdirs() }
        // Only a user_version of 2 is written into an empty file. getInstance must open it without
        // throwing, and the empty favorite lookup returns null.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { it.version = 2 }

        assertNull(AppRoomDatabase.getInstance().favoriteDao().queryHistory(7))
        AppRoomDatabase.getInstance().close()
        // The singleton is cleared again so later tests do not reuse the closed database.
        instance.set(null, null)
    }
}
