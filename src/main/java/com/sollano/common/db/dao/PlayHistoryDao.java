/*
 * Room DAO for the playHistory table; insert replaces a conflicting row, update and delete act on
 * the entity's primary key, and lookups go by videoId.
 */
package com.sollano.common.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.sollano.common.db.entity.PlayHistory;

import java.util.List;

@Dao
public interface PlayHistoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PlayHistory playHistory);

    @Delete
    void delete(PlayHistory playHistory);

    @Update
    void update(PlayHistory playHistory);

    /**
     * Returns null when no row has that videoId.
     */
    @Query("SELECT * FROM playHistory WHERE videoId = :videoId")
    PlayHistory queryHistory(int videoId);

    @Query("SELECT * FROM playHistory")
    List<PlayHistory> queryHistoryAll();
}
