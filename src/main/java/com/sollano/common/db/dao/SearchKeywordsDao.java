/*
 * Room DAO for stored search keywords: it inserts, trims the oldest entries, clears the table and
 * exposes keywords as RxJava streams that Room re-emits when the table changes.
 */
package com.sollano.common.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.sollano.common.db.entity.SearchKeywords;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

@Dao
public interface SearchKeywordsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SearchKeywords entity);

    @Update
    void update(SearchKeywords entity);

    /**
     * Removes the limitCount rows with the smallest timestamp key, so the earliest-keyed keywords
     * go first.
     */
    @Query("DELETE  FROM searchKeywords where timestamp in(select timestamp FROM searchKeywords ORDER BY  timestamp ASC LIMIT :limitCount)")
    void deleteBatch(int limitCount);

    @Query("DELETE FROM searchKeywords")
    void deleteAll();

    @Query("SELECT * FROM searchKeywords")
    Flowable<List<SearchKeywords>> queryKeywords();

    @Query("SELECT count(*) FROM searchKeywords")
    Maybe<Long> queryKeywordsCount();

    /**
     * Newest first, only the keyword strings, at most limitCount of them.
     */
    @Query("SELECT keywords FROM searchKeywords ORDER BY timestamp DESC LIMIT :limitCount")
    Flowable<List<String>> queryKeywordsLimit(int limitCount);
}
