/*
 * Room access to the network settings row; queryNetConfig reads isAllowMobileDownload from the
 * first row and gives null when the table is empty.
 */
package com.tormeria.download.downloader.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface RxNetConfigDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(rxNetConfig: RxNetConfig)

    @Delete
    fun delete(rxNetConfig: RxNetConfig)

    @Update
    fun update(rxNetConfig: RxNetConfig)

    @Query("SELECT isAllowMobileDownload FROM rxnetconfig")
    fun queryNetConfig(): Boolean?

}
