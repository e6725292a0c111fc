/*
 * Room access to download task rows; the queries filter on the stored status integer, treating 3
 * as finished and 1 or 2 as working.
 */
package com.tormeria.download.downloader.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.tormeria.download.downloader.RxTask

/**
 * insert uses REPLACE, so a task whose key already exists overwrites the stored row, and the call
 * returns the row id; queryTaskTotalLength gives null when no unfinished task exists, because SQL
 * SUM over no rows is NULL.
 */
@Dao
interface RxDownloadDao {
    /**
     * 插入
     *
     * @param task 记录
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(task: RxTask): Long

    /**
     * 更新
     *
     * @param task 记录
     */
    @Update
    fun update(task: RxTask)

    /**
     * 删除
     *
     * @param task 记录
     */
    @Delete
    fun delete(task: RxTask)

    /**
     * Deletes by primary key, so callers need not load the task first.
     */
    @Query("DELETE FROM rxtask WHERE id=:id")
    fun delete(id: Long)

    /**
     * 查询已完成任务
     */
    @Query("SELECT * FROM rxtask WHERE status = 3 AND id = :id ORDER BY id")
    fun queryCompleteTask(id: Long): RxTask?


    /**
     * 查询所有未完成任务的总长度
     */
    @Query("SELECT SUM(totalLength) FROM rxtask WHERE status <> 3")
    fun queryTaskTotalLength(): Long?


    /**
     * 查询正执行的任务
     */
    @Query("SELECT * FROM rxtask WHERE status = 1 OR status = 2  ORDER BY id")
    fun queryWorkingTasks(): List<RxTask>?

    /**
     * 查询所有未完成的任务
     */
    @Query("SELECT * FROM rxtask WHERE status <> 3 ORDER BY id")
    fun queryUnFinishedTasks(): List<RxTask>?

    @Query("SELECT * FROM rxtask WHERE url=:url")
    fun queryTask(url: String): RxTask?

    @Query("SELECT * FROM rxtask WHERE id=:id")
    fun queryTask(id: Long): RxTask?

    @Query("SELECT id FROM rxtask WHERE url=:url")
    fun queryTaskId(url: String): Long?

    @Query("SELECT * FROM rxtask ORDER BY id")
    fun queryTasks(): List<RxTask?>?
}
