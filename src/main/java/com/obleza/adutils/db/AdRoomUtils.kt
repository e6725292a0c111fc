/*
 * Provides one Room database, Ads.db, that holds AdConfig rows and exposes them through adDao().
 * getDatabase() builds it on the first call and returns the same instance to every later caller.
 */
package com.obleza.adutils.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import dao.AdDao
import dao.Converters
import entity.AdConfig
import app.AppHolder

@Database(entities = [AdConfig::class], version = 2)
abstract class AdRoomUtils : RoomDatabase() {

    abstract fun adDao(): AdDao

    companion object {
        @Volatile
        private var instance: AdRoomUtils? = null

        fun getDatabase(): AdRoomUtils {
            if (instance == null) {
                instance = synchronized(this) {
                    // The second null check inside the lock stops two threads that both passed the
                    // outer check from each building a database.
                    instance ?: buildDatabase(AppHolder.getApp()).also { instance = it }
                }
            }
            return instance!!
        }

        private fun buildDatabase(context: Context): AdRoomUtils {
            return Room.databaseBuilder(context.applicationContext,
                    AdRoomUtils::class.java, "Ads.db")
                    .fallbackToDestructiveMigration()
                    .addTypeConverter(Converters())
                    .fallbackToDestructiveMigrationOnDowngrade()
                    .build()
        }
    }

}
