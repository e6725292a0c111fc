/*
 * Room access to the breakpoint rows kept for each download, keyed by downloadId and by each row's
 * own _id.
 */
package com.tormeria.download.downloader.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface RxBreakPointDao {
    @Insert
    fun insert(breakPoint: RxBreakPoint)

    @Delete
    fun delete(breakPoint: RxBreakPoint)

    /**
     * Removes every breakpoint of one download in a single statement.
     */
    @Query("DELETE FROM RXBREAKPOINT WHERE downloadId = :downloadId")
    fun delete(downloadId: Long)

    @Update
    fun update(breakPoint: RxBreakPoint)

    /**
     * Changes only totalOffset of one row and leaves its other columns as stored.
     */
    @Query("update rxbreakpoint set totalOffset=:totalOffset where _id=:id")
    fun update(id: Long, totalOffset: Long)

    /**
     * An unknown downloadId gives an empty list.
     */
    @Query("SELECT * FROM rxbreakpoint WHERE downloadId= :downloadId")
    fun queryBreakPoints(downloadId: Long): List<RxBreakPoint?>?

    @Query("SELECT * FROM rxbreakpoint WHERE downloadId= :downloadId AND totalOffset= :totalOffset")
    fun queryBreakPoint(downloadId: Long, totalOffset: Long): RxBreakPoint?

    @Query("SELECT * FROM rxbreakpoint WHERE _id= :id")
    fun queryBreakPoint(id: Long): RxBreakPoint?
}
