/*
 * Persists PlayHistory records (videoId, episode, progress, sourceIndex) in the playHistory table
 * through Room, reading and writing the entity's public fields directly. The constructor builds
 * insert, delete and update adapters. Each write method runs its adapter inside a transaction that
 * commits only if the adapter returns. Deletes, updates and single lookups all select rows by
 * videoId, and queryHistoryAll returns every row.
 */
package com.sollano.common.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sollano.common.db.entity.PlayHistory;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PlayHistoryDao_Impl implements PlayHistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PlayHistory> __insertionAdapterOfPlayHistory;

  private final EntityDeletionOrUpdateAdapter<PlayHistory> __deletionAdapterOfPlayHistory;

  private final EntityDeletionOrUpdateAdapter<PlayHistory> __updateAdapterOfPlayHistory;

  public PlayHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlayHistory = new EntityInsertionAdapter<PlayHistory>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: a clash on a key or unique constraint replaces the stored row. There is no
        // nullif, so a videoId of 0 is stored as 0.
        return "INSERT OR REPLACE INTO `playHistory`(`videoId`,`episode`,`progress`,`sourceIndex`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayHistory value) {
        // All four fields are primitives bound as longs, so none is ever NULL. The int fields
        // widen without loss.
        stmt.bindLong(1, value.videoId);
        stmt.bindLong(2, value.episode);
        stmt.bindLong(3, value.progress);
        stmt.bindLong(4, value.sourceIndex);
      }
    };
    this.__deletionAdapterOfPlayHistory = new EntityDeletionOrUpdateAdapter<PlayHistory>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `playHistory` WHERE `videoId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayHistory value) {
        stmt.bindLong(1, value.videoId);
      }
    };
    this.__updateAdapterOfPlayHistory = new EntityDeletionOrUpdateAdapter<PlayHistory>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash throw. The fifth parameter is the WHERE key and equals
        // the first, so videoId itself never changes, and a videoId with no row updates nothing.
        return "UPDATE OR ABORT `playHistory` SET `videoId` = ?,`episode` = ?,`progress` = ?,`sourceIndex` = ? WHERE `videoId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayHistory value) {
        stmt.bindLong(1, value.videoId);
        stmt.bindLong(2, value.episode);
        stmt.bindLong(3, value.progress);
        stmt.bindLong(4, value.sourceIndex);
        stmt.bindLong(5, value.videoId);
      }
    };
  }

  @Override
  public void insert(PlayHistory playHistory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // change back.
      __insertionAdapterOfPlayHistory.insert(playHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(PlayHistory playHistory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Only videoId is read from the argument, so its other fields need not match the stored row.
      __deletionAdapterOfPlayHistory.handle(playHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(PlayHistory playHistory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPlayHistory.handle(playHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public PlayHistory queryHistory(int videoId) {
    final String _sql = "SELECT * FROM playHistory WHERE videoId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, videoId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfEpisode = CursorUtil.getColumnIndexOrThrow(_cursor, "episode");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfSourceIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceIndex");
      final PlayHistory _result;
      // Returns the first row for videoId, or null when none exists.
      if(_cursor.moveToFirst()) {
        _result = new PlayHistory();
        _result.videoId = _cursor.getInt(_cursorIndexOfVideoId);
        _result.episode = _cursor.getInt(_cursorIndexOfEpisode);
        // progress is the only long column. Reading it with getInt would truncate large values.
        _result.progress = _cursor.getLong(_cursorIndexOfProgress);
        _result.sourceIndex = _cursor.getInt(_cursorIndexOfSourceIndex);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PlayHistory> queryHistoryAll() {
    // There is no ORDER BY, so the list comes back in whatever order SQLite returns and should not
    // be relied on.
    final String _sql = "SELECT * FROM playHistory ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfEpisode = CursorUtil.getColumnIndexOrThrow(_cursor, "episode");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfSourceIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceIndex");
      // The list is presized to the row count. An empty table yields an empty list, not null.
      final List<PlayHistory> _result = new ArrayList<PlayHistory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PlayHistory _item;
        _item = new PlayHistory();
        _item.videoId = _cursor.getInt(_cursorIndexOfVideoId);
        _item.episode = _cursor.getInt(_cursorIndexOfEpisode);
        _item.progress = _cursor.getLong(_cursorIndexOfProgress);
        _item.sourceIndex = _cursor.getInt(_cursorIndexOfSourceIndex);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
