/*
 * Room DAO for the segment rows of an M3U8 download. Most queries find a row by downloadId
 * together with fileName. They track progress through currentLength and fileLength, and
 * finishState uses 1 for finished and 0 for unfinished.
 */
package com.tormeria.download.m3u8.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface M3U8TsTaskDao {
    /**
     * With REPLACE, a row whose key clashes with an existing row overwrites it. The returned row
     * ids follow the order of the input list.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(m3U8TsTasks: List<M3U8TsTask>): List<Long>


    /***根据文件名查询M3U8*/
    @Query("SELECT * FROM m3U8TsTask  where downloadId=:downloadId AND fileName=:fileName")
    fun queryTS(downloadId: Long, fileName: String): M3U8TsTask?

    @Query("SELECT * FROM m3U8TsTask  where url=:url AND fileName=:fileName")
    fun queryTSByUrl(url: String, fileName: String): M3U8TsTask?


    /***根据downloadId查询M3U8*/
    @Query("SELECT * FROM m3U8TsTask WHERE downloadId= :downloadId")
    fun queryAllTsByDownloadId(downloadId: Long): List<M3U8TsTask>?

    /***根据downloadId查询已下载完成的ts*/
    @Query("SELECT * FROM m3U8TsTask WHERE downloadId= :downloadId AND finishState=1")
    fun queryAllFinishTSByDownloadId(downloadId: Long): List<M3U8TsTask>?


    /***根据downloadId删除所下载的所有的ts*/
    @Query("DELETE FROM m3U8TsTask where downloadId=:downloadId")
    fun deleteAllTsById(downloadId: Long)


    /**
     * Finds a row by its _id column, or returns null when no row has that id.
     */
    @Query("SELECT * FROM m3U8TsTask WHERE _id= :id")
    fun queryBreakPoint(id: Long): M3U8TsTask?


    // 获取第一个未下载完成的数据ts
    @Query("SELECT * FROM m3U8TsTask  where downloadId=:downloadId AND finishState=0 limit 1")
    fun queryOneTSUnFinish(downloadId: Long): M3U8TsTask?


    /***根据文件名更新已下载长度*/
    @Query("update m3U8TsTask set currentLength=:currentLength where downloadId=:downloadId AND fileName=:fileName")
    fun update(downloadId: Long, fileName: String, currentLength: Long)


    /***根据文件名更新文件长度*/
    @Query("update m3U8TsTask set fileLength=:fileLength where downloadId=:downloadId AND fileName=:fileName")
    fun updateFileLength(downloadId: Long, fileName: String, fileLength: Long)

    /**
     * Writing 1 makes the row appear in queryAllFinishTSByDownloadId. Writing 0 makes it a
     * candidate for queryOneTSUnFinish.
     */
    @Query("update m3U8TsTask set finishState=:finishState  where downloadId=:downloadId AND fileName=:fileName")
    fun updateState(downloadId: Long, fileName: String, finishState: Int)

    /**
     * Room matches the entity by its primary key. An entity with no matching row changes nothing.
     */
    @Update
    fun update(m3U8TsTask: M3U8TsTask)

    /**
     * Deletes each listed row by its primary key.
     */
    @Delete
    fun deleteList(m3U8TsTasks: List<M3U8TsTask>)
}
