/*
 * Moves the database from version 2 to 3; DEFAULT 0 gives every existing RxTask row a
 * percentDownloaded of zero.
 */
package com.tormeria.download.downloader.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class MigrationRxdl2_3: Migration(2,3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        /**
         * RxTask 添加percentDownloaded
         */
        database.execSQL("ALTER TABLE RxTask ADD COLUMN percentDownloaded REAL DEFAULT 0")
    }
}
