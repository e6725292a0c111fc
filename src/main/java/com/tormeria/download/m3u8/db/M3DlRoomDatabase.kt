/*
 * Lazily builds one Room database holding the M3U8TsTask table, opened through the application
 * context of BaseApplication, and hands out its DAO. Because of allowMainThreadQueries, DAO calls
 * may run on the main thread.
 */
package com.tormeria.download.m3u8.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.tormeria.download.downloader.db.DlStatusConverter
import com.sollano.common.base.BaseApplication

@Database(entities = [M3U8TsTask::class], version = 1)
@TypeConverters(DlStatusConverter::class)
internal abstract class M3DlRoomDatabase : RoomDatabase() {
    abstract fun getM3U8TsTaskDao(): M3U8TsTaskDao

    companion object {
        @Volatile
        private var database: M3DlRoomDatabase? = null
        fun getInstance(): M3DlRoomDatabase {
            // The second null check inside the lock stops two threads from each building a
            // database.
            return database ?: synchronized(this) {
                database ?: run {
                    buildDatabase(BaseApplication.application).also { database = it }
                }

            }
        }

        private fun buildDatabase(context: Context): M3DlRoomDatabase = Room.databaseBuilder(context.applicationContext,
                M3DlRoomDatabase::class.java, "rxdlmu.db").allowMainThreadQueries()
                .build()
    }

}
