/*
 * Room data access for the searchKeywords table, whose rows hold a timestamp and a keywords
 * string. Each write (insert, update, batch delete, delete all) runs one statement inside its own
 * transaction. That transaction commits only if the statement returns without throwing. Reads come
 * back as RxJava types: the two Flowables re-run their query and emit a new list whenever Room
 * reports a change to searchKeywords, while the count is a one-shot Maybe. The delete statements
 * are pooled SharedSQLiteStatements, acquired for each call and released after the transaction
 * ends.
 */
package com.sollano.common.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sollano.common.db.entity.SearchKeywords;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class SearchKeywordsDao_Impl implements SearchKeywordsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfSearchKeywords;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSearchKeywords;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBatch;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SearchKeywordsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchKeywords = new EntityInsertionAdapter<SearchKeywords>(__db) {
      @Override
      public String createQuery() {
        // A timestamp of 0 is stored as NULL through nullif; OR REPLACE makes a row that clashes
        // on a unique or key constraint replace the old row instead of failing.
        return "INSERT OR REPLACE INTO `searchKeywords`(`timestamp`,`keywords`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchKeywords value) {
        stmt.bindLong(1, value.getTimestamp());
        // bindString does not accept null, so a null keywords value is bound as SQL NULL instead.
        if (value.getKeywords() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKeywords());
        }
      }
    };
    this.__updateAdapterOfSearchKeywords = new EntityDeletionOrUpdateAdapter<SearchKeywords>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 and 3 get the same timestamp, so the row is matched by timestamp and that
        // column is rewritten with its own value; OR ABORT fails the statement on a constraint
        // clash.
        return "UPDATE OR ABORT `searchKeywords` SET `timestamp` = ?,`keywords` = ? WHERE `timestamp` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchKeywords value) {
        stmt.bindLong(1, value.getTimestamp());
        if (value.getKeywords() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKeywords());
        }
        stmt.bindLong(3, value.getTimestamp());
      }
    };
    this.__preparedStmtOfDeleteBatch = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the limitCount rows with the smallest timestamps; for example, with timestamps
        // 10, 20 and 30 and a limit of 2, the rows 10 and 20 go.
        final String _query = "DELETE  FROM searchKeywords where timestamp in(select timestamp FROM searchKeywords ORDER BY  timestamp ASC LIMIT ?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM searchKeywords";
        return _query;
      }
    };
  }

  @Override
  public void insert(SearchKeywords entity) {
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchKeywords.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(SearchKeywords entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSearchKeywords.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBatch(int limitCount) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBatch.acquire();
    int _argIndex = 1;
    // In SQLite a negative LIMIT means no limit, so a negative count deletes every row, while 0
    // deletes none.
    _stmt.bindLong(_argIndex, limitCount);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after the transaction ends, even on failure, so the pooled statement can be
      // handed out again.
      __preparedStmtOfDeleteBatch.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Flowable<List<SearchKeywords>> queryKeywords() {
    final String _sql = "SELECT * FROM searchKeywords";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createFlowable runs the callable on subscription and again each time searchKeywords is
    // invalidated, emitting a freshly read list every time.
    return RxRoom.createFlowable(__db, false, new String[]{"searchKeywords"}, new Callable<List<SearchKeywords>>() {
      @Override
      public List<SearchKeywords> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "keywords");
          // The query has no ORDER BY, so rows arrive in SQLite's own order; an empty table yields
          // an empty list.
          final List<SearchKeywords> _result = new ArrayList<SearchKeywords>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SearchKeywords _item;
            _item = new SearchKeywords();
            _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
            _item.setKeywords(_cursor.getString(_cursorIndexOfKeywords));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query object lives as long as this callable, because every re-run reuses it; it
      // goes back to the pool only when the callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<Long> queryKeywordsCount() {
    final String _sql = "SELECT count(*) FROM searchKeywords";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Unlike the Flowables, this query runs once per subscription and does not follow table
    // changes.
    return Maybe.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Long _result;
          // count(*) always yields one non-null row, so the count is emitted, 0 for an empty
          // table; a null result would make Maybe.fromCallable complete without a value.
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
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
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<String>> queryKeywordsLimit(int limitCount) {
    // Newest keywords come first: with a limit of 3, the rows with the three highest timestamps
    // are returned.
    final String _sql = "SELECT keywords FROM searchKeywords ORDER BY timestamp DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The limit is bound once here, so every later re-emission uses the same value.
    _statement.bindLong(_argIndex, limitCount);
    return RxRoom.createFlowable(__db, false, new String[]{"searchKeywords"}, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            // A NULL keywords column comes back as a null entry in the list.
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
