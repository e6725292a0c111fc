/*
 * Declares the Room database that holds tasks, breakpoints and network settings, with one lazily
 * built instance per process that is created from the global download context. Status columns pass
 * through DlStatusConverter.
 */
package com.tormeria.download.downloader.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.tormeria.download.downloader.RxTask
import com.tormeria.download.tool.DownloadContext

@Database(
    entities = [
        RxTask::class,
        RxBreakPoint::class,
        RxNetConfig::class
    ],
 version = 3)
@TypeConverters(DlStatusConverter::class)
abstract class RXDlRoomDatabase: RoomDatabase() {
    abstract fun getRxDownloadDao(): RxDownloadDao
    abstract fun getRxBreakPointDao(): RxBreakPointDao
    abstract fun getRxNetCongifDao(): RxNetConfigDao


    companion object {
        @Volatile
        private var INSTANCE: RXDlRoomDatabase? = null
        fun getInstance(): RXDlRoomDatabase {
            // Double-checked locking: the volatile field is read without the lock, then checked
            // again inside it so only one thread builds the database.
            return INSTANCE ?: synchronized(this) {
                val instance =
                    INSTANCE ?: buildDatabase(
                        DownloadContext.context!!
                    ).also { INSTANCE = it }
                return instance
            }
        }

        private fun buildDatabase(context: Context): RXDlRoomDatabase {
            return Room.databaseBuilder(
                context.applicationContext,
                RXDlRoomDatabase::class.java, "rxdl.db"
            )
                .addMigrations(MigrationRxdl1_2(),MigrationRxdl2_3())
                .allowMainThreadQueries().build()
        }
    }
}
