/*
 * Room DAO for FavoriteEntity rows; both inserts replace conflicting rows, and the lookup goes by
 * vid rather than the generated _id.
 */
package com.sollano.common.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.sollano.common.db.entity.FavoriteEntity;

@Dao
public interface FavoriteDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(FavoriteEntity FavoriteEntity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(FavoriteEntity... FavoriteEntities);

    @Delete
    void delete(FavoriteEntity FavoriteEntity);

    @Update
    void update(FavoriteEntity FavoriteEntity);

    /**
     * Returns null when no row has the vid; with several matches only one row comes back.
     */
    @Query("SELECT * FROM favoriteentity WHERE vid = :vid")
    FavoriteEntity queryHistory(int vid);
}
