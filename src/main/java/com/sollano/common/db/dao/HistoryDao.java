/*
 * Room DAO for the historyBean table: inserts overwrite the row with the same key, and reads list
 * entries newest first or count them.
 */
package com.sollano.common.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.sollano.common.db.entity.HistoryBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Maybe;

@Dao
public interface HistoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(HistoryBean historyBean);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<HistoryBean> HistoryBeans);

    @Delete
    void delete(ArrayList<HistoryBean> HistoryBeans);

    /**
     * Deletes each row whose playTimestamp equals one of the count oldest values, so ties remove
     * more: with 10, 20, 20, 30 and count 2, three rows go. NULL playTimestamp rows never match
     * IN.
     */
    @Query("DELETE  FROM historyBean where playTimestamp in(select playTimestamp FROM historyBean ORDER BY  playTimestamp ASC LIMIT :count)")
    void deleteBatch(int count);

    @Query("SELECT * FROM historyBean WHERE albumId = :albumId")
    HistoryBean queryHistory(int albumId);

    @Query("SELECT * FROM historyBean ORDER BY playTimestamp DESC")
    List<HistoryBean> queryHistoryAll();

    @Query("SELECT count(*) FROM historyBean")
    Maybe<Long> queryHistoryBeansCount();
}
