/*
 * Declares the Room operations on AnalysisEntity rows: an insert that replaces any row with the
 * same key, a delete by primary key, and a listing of all rows newest id first.
 */
package com.sollano.analyse.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.sollano.analyse.db.entity.AnalysisEntity;

import java.util.List;

@Dao
public interface AnalysisDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AnalysisEntity entity);

    @Delete
    void delete(AnalysisEntity entity);

    @Query("SELECT * FROM AnalysisEntity ORDER BY id DESC")
    List<AnalysisEntity> query();
}
