/*
 * Keeps one shared Room database, stored in the file analyse.db, that holds the device and
 * analysis tables. The database is built lazily on the first getInstance call, using the
 * application context.
 */
package com.sollano.analyse.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.sollano.analyse.AnalyseApp
import com.sollano.analyse.db.dao.AnalysisDao
import com.sollano.analyse.db.dao.DevicesDao
import com.sollano.analyse.db.entity.AnalysisEntity
import com.sollano.analyse.db.entity.DeviceEntity

@Database(
    entities = [DeviceEntity::class,AnalysisEntity::class],
    version = 1
)
abstract class AnalyseDatabase : RoomDatabase() {
    abstract fun devicesDao(): DevicesDao
    abstract fun analyseDao(): AnalysisDao

    companion object {
        @Volatile
        private var dbInstance: AnalyseDatabase? = null
        fun getInstance(): AnalyseDatabase =
            dbInstance ?: synchronized(this) {
                dbInstance ?: buildDatabase(AnalyseApp.app!!).also { dbInstance = it }
            }

        private fun buildDatabase(context: Context): AnalyseDatabase =
            Room.databaseBuilder(context.applicationContext, AnalyseDatabase::class.java,"analyse.db")
                .allowMainThreadQueries()
                .build()
    }
}
