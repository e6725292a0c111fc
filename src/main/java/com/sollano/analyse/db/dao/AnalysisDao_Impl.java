/*
 * Implements AnalysisDao over one RoomDatabase. The constructor builds two statement adapters once
 * and keeps them for the life of the object. Insert and delete each run one adapter inside their
 * own transaction. Query reads every row through a cursor and copies each row into a new
 * AnalysisEntity.
 */
package com.sollano.analyse.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sollano.analyse.db.entity.AnalysisEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AnalysisDao_Impl implements AnalysisDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfAnalysisEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAnalysisEntity;

  public AnalysisDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAnalysisEntity = new EntityInsertionAdapter<AnalysisEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, which makes SQLite assign a fresh key. For example,
        // an id of 0 adds a new row, while an id of 5 replaces the existing row 5, or creates it
        // if it is absent.
        return "INSERT OR REPLACE INTO `AnalysisEntity`(`id`,`httpRequestType`,`movie_id`,`movie_set`,`timer`,`movie_name`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AnalysisEntity value) {
        // Bind positions 1 to 6 must follow the column order written in the INSERT text above, not
        // the order of the fields in the entity.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.httpRequestType);
        stmt.bindLong(3, value.movie_id);
        stmt.bindLong(4, value.movie_set);
        stmt.bindLong(5, value.timer);
        // A null movie_name is stored as SQL NULL; the numeric fields are always bound as longs.
        if (value.movie_name == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.movie_name);
        }
      }
    };
    this.__deletionAdapterOfAnalysisEntity = new EntityDeletionOrUpdateAdapter<AnalysisEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `AnalysisEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AnalysisEntity value) {
        // Only the id is bound, so the primary key alone decides which row is removed; the
        // entity's other fields are ignored.
        stmt.bindLong(1, value.id);
      }
    };
  }

  @Override
  public void insert(AnalysisEntity entity) {
    // If the insert throws, setTransactionSuccessful is skipped, and endTransaction in the finally
    // block rolls the write back instead of committing it.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAnalysisEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(AnalysisEntity entity) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfAnalysisEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<AnalysisEntity> query() {
    final String _sql = "SELECT * FROM AnalysisEntity ORDER BY id DESC";
    // The query takes no bind arguments. The pooled statement is released in the finally block
    // after the cursor closes, so it is returned even when reading a row throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if the table lacks any of these columns.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfHttpRequestType = _cursor.getColumnIndexOrThrow("httpRequestType");
      final int _cursorIndexOfMovieId = _cursor.getColumnIndexOrThrow("movie_id");
      final int _cursorIndexOfMovieSet = _cursor.getColumnIndexOrThrow("movie_set");
      final int _cursorIndexOfTimer = _cursor.getColumnIndexOrThrow("timer");
      final int _cursorIndexOfMovieName = _cursor.getColumnIndexOrThrow("movie_name");
      // The list is presized to the cursor's row count; an empty table yields an empty list, not
      // null.
      final List<AnalysisEntity> _result = new ArrayList<AnalysisEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AnalysisEntity _item;
        _item = new AnalysisEntity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.httpRequestType = _cursor.getInt(_cursorIndexOfHttpRequestType);
        _item.movie_id = _cursor.getInt(_cursorIndexOfMovieId);
        _item.movie_set = _cursor.getInt(_cursorIndexOfMovieSet);
        _item.timer = _cursor.getInt(_cursorIndexOfTimer);
        // movie_name comes back null when the stored column is NULL.
        _item.movie_name = _cursor.getString(_cursorIndexOfMovieName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
