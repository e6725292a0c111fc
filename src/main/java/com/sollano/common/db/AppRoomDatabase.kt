/*
 * The app-wide Room database in app_room.db over six entity tables, with Date fields stored
 * through DateConverter; callers obtain the one instance through getInstance and reach the tables
 * through its five DAOs, none of them for AlbumDownloadEntity.
 */
package com.sollano.common.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.sollano.common.base.BaseApplication
import com.sollano.common.db.converter.DateConverter
import com.sollano.common.db.dao.EpisodeDao
import com.sollano.common.db.dao.FavoriteDao
import com.sollano.common.db.dao.HistoryDao
import com.sollano.common.db.dao.PlayHistoryDao
import com.sollano.common.db.dao.SearchKeywordsDao
import com.sollano.common.db.entity.AlbumDownloadEntity
import com.sollano.common.db.entity.EpisodeDownloadEntity
import com.sollano.common.db.entity.FavoriteEntity
import com.sollano.common.db.entity.HistoryBean
import com.sollano.common.db.entity.PlayHistory
import com.sollano.common.db.entity.SearchKeywords

/**
 * Raising version without a migration wipes all tables on the next open, because of
 * fallbackToDestructiveMigration below.
 */
@Database(
    entities = [AlbumDownloadEntity::class, EpisodeDownloadEntity::class, PlayHistory::class,
        FavoriteEntity::class, SearchKeywords::class, HistoryBean::class],
    version = 3
)
@TypeConverters(DateConverter::class)
abstract class AppRoomDatabase : RoomDatabase() {
    abstract fun playHistoryDao(): PlayHistoryDao
    abstract fun favoriteDao(): FavoriteDao
    abstract fun searchKeywordsDao(): SearchKeywordsDao
    abstract fun historyDao(): HistoryDao
    abstract fun episodeDao(): EpisodeDao

    companion object {
        /**
         * Volatile so a thread that reads it outside the lock sees a fully built instance.
         */
        @Volatile
        private var dbInstance: AppRoomDatabase? = null

        @JvmStatic
        fun getInstance(): AppRoomDatabase =
            dbInstance ?: synchronized(this) {
                // Built on the application context so it outlives screens; allowMainThreadQueries
                // lets DAO calls run on the main thread, which Room otherwise rejects.
                dbInstance ?: Room.databaseBuilder(BaseApplication.application, AppRoomDatabase::class.java, "app_room.db")
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build().also { dbInstance = it }
            }
    }
}
