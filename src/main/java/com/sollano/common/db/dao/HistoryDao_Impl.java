/*
 * Stores playback history in the historyBean table through Room, keyed by albumId for deletes and
 * lookups. The constructor prepares an insert adapter, a delete adapter and one shared raw
 * statement that trims rows with the oldest playTimestamp. Each write runs in its own transaction
 * on the caller's thread. Reads rebuild HistoryBean objects column by column, either one by
 * albumId or all of them newest first. The row count is offered lazily as an RxJava Maybe.
 */
package com.sollano.common.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sollano.common.db.entity.HistoryBean;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryDao_Impl implements HistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HistoryBean> __insertionAdapterOfHistoryBean;

  private final EntityDeletionOrUpdateAdapter<HistoryBean> __deletionAdapterOfHistoryBean;

  // A single compiled DELETE reused by every deleteBatch call. Each acquire must be paired with a
  // release so the statement is handed back.
  private final SharedSQLiteStatement __deleteBatchStatement;

  public HistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistoryBean = new EntityInsertionAdapter<HistoryBean>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: a bean that clashes on a key or unique constraint replaces the stored row.
        // Unlike the favorites insert there is no nullif, so an albumId of 0 is written literally.
        return "INSERT OR REPLACE INTO `historyBean`(`albumId`,`albumTitle`,`albumImg`,`episodes`,`playbackProgress`,`playTimestamp`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryBean value) {
        stmt.bindLong(1, value.getAlbumId());
        if (value.getAlbumTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAlbumTitle());
        }
        if (value.getAlbumImg() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAlbumImg());
        }
        // episodes is bound without a null check. playbackProgress and playTimestamp are nullable
        // and get bindNull when unset.
        stmt.bindLong(4, value.getEpisodes());
        if (value.getPlaybackProgress() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPlaybackProgress());
        }
        if (value.getPlayTimestamp() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getPlayTimestamp());
        }
      }
    };
    this.__deletionAdapterOfHistoryBean = new EntityDeletionOrUpdateAdapter<HistoryBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `historyBean` WHERE `albumId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryBean value) {
        stmt.bindLong(1, value.getAlbumId());
      }
    };
    this.__deleteBatchStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes rows whose playTimestamp is among the count smallest. Ties widen the delete:
        // timestamps 10, 20, 20, 30 with count 2 give the set {10, 20} and remove three rows. NULL
        // timestamps sort first in SQLite and take LIMIT slots but never match IN, so NULL, 10, 20
        // with count 2 removes only the 10 row. A count of 0 removes nothing.
        String _query = "DELETE  FROM historyBean where playTimestamp in(select playTimestamp FROM historyBean ORDER BY  playTimestamp ASC LIMIT ?)";
        return _query;
      }
    };
  }

  @Override
  public void insert(HistoryBean historyBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHistoryBean.insert(historyBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<HistoryBean> HistoryBeans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so any failing row rolls back all of them.
      __insertionAdapterOfHistoryBean.insert(HistoryBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ArrayList<HistoryBean> HistoryBeans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each bean's albumId drives one DELETE. Beans with no matching row are skipped silently,
      // and the affected-row count is discarded.
      __deletionAdapterOfHistoryBean.handleMultiple(HistoryBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBatch(int count) {
    __db.assertNotSuspendingTransaction();
    // The statement is borrowed before the transaction begins. In finally it is handed back after
    // endTransaction, so it is released even if the delete throws.
    final SupportSQLiteStatement _stmt = __deleteBatchStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, count);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteBatchStatement.release(_stmt);
    }
  }

  @Override
  public HistoryBean queryHistory(int albumId) {
    final String _sql = "SELECT * FROM historyBean WHERE albumId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, albumId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
      final int _cursorIndexOfAlbumTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "albumTitle");
      final int _cursorIndexOfAlbumImg = CursorUtil.getColumnIndexOrThrow(_cursor, "albumImg");
      final int _cursorIndexOfEpisodes = CursorUtil.getColumnIndexOrThrow(_cursor, "episodes");
      final int _cursorIndexOfPlaybackProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "playbackProgress");
      final int _cursorIndexOfPlayTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "playTimestamp");
      final HistoryBean _result;
      // Only the first matching row is read. With no match the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new HistoryBean();
        _result.setAlbumId(_cursor.getInt(_cursorIndexOfAlbumId));
        _result.setAlbumTitle(_cursor.getString(_cursorIndexOfAlbumTitle));
        _result.setAlbumImg(_cursor.getString(_cursorIndexOfAlbumImg));
        _result.setEpisodes(_cursor.getInt(_cursorIndexOfEpisodes));
        _result.setPlaybackProgress(_cursor.getString(_cursorIndexOfPlaybackProgress));
        final Long _tmpPlayTimestamp;
        // playTimestamp is a nullable Long, so a NULL column stays null instead of becoming 0.
        if (_cursor.isNull(_cursorIndexOfPlayTimestamp)) {
          _tmpPlayTimestamp = null;
        } else {
          _tmpPlayTimestamp = _cursor.getLong(_cursorIndexOfPlayTimestamp);
        }
        _result.setPlayTimestamp(_tmpPlayTimestamp);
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
  public List<HistoryBean> queryHistoryAll() {
    // Rows come back newest first. In SQLite, DESC places rows with a NULL playTimestamp last.
    final String _sql = "SELECT * FROM historyBean ORDER BY playTimestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
      final int _cursorIndexOfAlbumTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "albumTitle");
      final int _cursorIndexOfAlbumImg = CursorUtil.getColumnIndexOrThrow(_cursor, "albumImg");
      final int _cursorIndexOfEpisodes = CursorUtil.getColumnIndexOrThrow(_cursor, "episodes");
      final int _cursorIndexOfPlaybackProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "playbackProgress");
      final int _cursorIndexOfPlayTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "playTimestamp");
      // The list is presized to the cursor's row count. An empty table gives an empty list, never
      // null.
      final List<HistoryBean> _result = new ArrayList<HistoryBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HistoryBean _item;
        _item = new HistoryBean();
        _item.setAlbumId(_cursor.getInt(_cursorIndexOfAlbumId));
        _item.setAlbumTitle(_cursor.getString(_cursorIndexOfAlbumTitle));
        _item.setAlbumImg(_cursor.getString(_cursorIndexOfAlbumImg));
        _item.setEpisodes(_cursor.getInt(_cursorIndexOfEpisodes));
        _item.setPlaybackProgress(_cursor.getString(_cursorIndexOfPlaybackProgress));
        final Long _tmpPlayTimestamp;
        if (_cursor.isNull(_cursorIndexOfPlayTimestamp)) {
          _tmpPlayTimestamp = null;
        } else {
          _tmpPlayTimestamp = _cursor.getLong(_cursorIndexOfPlayTimestamp);
        }
        _item.setPlayTimestamp(_tmpPlayTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Maybe<Long> queryHistoryBeansCount() {
    // The statement is acquired once here, outside the callable, so every subscription reuses the
    // same query object.
    final String _sql = "SELECT count(*) FROM historyBean";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Nothing runs until subscription, and then the query executes on the subscriber's thread.
    // This path makes no assertNotSuspendingTransaction check.
    return Maybe.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          Long _result;
          // count(*) yields exactly one non-NULL row, so this normally emits the count, for
          // example 0 for an empty table. A null result would make the Maybe complete without a
          // value.
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is returned only when the garbage collector finalizes the callable
        // object, not when a subscription ends.
        _statement.release();
      }
    });
  }
}
