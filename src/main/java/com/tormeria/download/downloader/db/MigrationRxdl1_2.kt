/*
 * Moves the database from version 1 to 2 by adding four nullable RxTask columns for M3U8 sources
 * and the source web URL; rows that already exist hold NULL in each.
 */
package com.tormeria.download.downloader.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class MigrationRxdl1_2: Migration(1,2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        /**
         * RxTask 添加isM3u8Source,
         * m3u8Size,currentM3u8Size,
         * sourceWebUrl字段
         */
        database.execSQL("ALTER TABLE RxTask ADD COLUMN isM3u8Source INTEGER")
        database.execSQL("ALTER TABLE RxTask ADD COLUMN m3u8Size INTEGER")
        database.execSQL("ALTER TABLE RxTask ADD COLUMN currentM3u8Size INTEGER")
        database.execSQL("ALTER TABLE RxTask ADD COLUMN sourceWebUrl TEXT ")
    }
}
