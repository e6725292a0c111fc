/*
 * Implements RxBreakPointDao on Room's statement helpers. Entity insert, update and delete each
 * run in their own transaction through adapters that bind an RxBreakPoint's four columns. Deleting
 * by download and updating an offset reuse shared statements, acquiring each one before use and
 * releasing it in finally. Queries map rows through one column-by-name reader. The single-row
 * lookups return null when no row matches.
 */
package com.tormeria.download.downloader.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class RxBreakPointDao_Impl implements RxBreakPointDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<RxBreakPoint> insertionAdapter;

  /**
   * Deletes by primary key only, so the other fields of the passed object are ignored.
   */
  private final EntityDeletionOrUpdateAdapter<RxBreakPoint> deletionAdapter;

  /**
   * Rewrites all four columns of the row whose _id matches. With OR ABORT, a conflict fails the
   * statement, and the exception leaves the transaction uncommitted.
   */
  private final EntityDeletionOrUpdateAdapter<RxBreakPoint> updateAdapter;

  /**
   * A SharedSQLiteStatement compiles its query once and hands the same statement to later callers,
   * so each use must release it.
   */
  private final SharedSQLiteStatement deleteByDownloadIdStatement;

  private final SharedSQLiteStatement updateOffsetStatement;

  public RxBreakPointDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapter = new EntityInsertionAdapter<RxBreakPoint>(db) {
      @Override
      public String createQuery() {
        // SQLite compares table names without regard to case, so the lowercase names in the other
        // queries refer to this same table.
        return "INSERT OR ABORT INTO `RxBreakPoint` (`_id`,`downloadId`,`totalOffset`,`totalLength`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RxBreakPoint value) {
        stmt.bindLong(1, value._id);
        stmt.bindLong(2, value.downloadId);
        stmt.bindLong(3, value.totalOffset);
        stmt.bindLong(4, value.totalLength);
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<RxBreakPoint>(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `RxBreakPoint` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RxBreakPoint value) {
        stmt.bindLong(1, value._id);
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<RxBreakPoint>(db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `RxBreakPoint` SET `_id` = ?,`downloadId` = ?,`totalOffset` = ?,`totalLength` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RxBreakPoint value) {
        stmt.bindLong(1, value._id);
        stmt.bindLong(2, value.downloadId);
        stmt.bindLong(3, value.totalOffset);
        stmt.bindLong(4, value.totalLength);
        stmt.bindLong(5, value._id);
      }
    };
    this.deleteByDownloadIdStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Removes every range of one download at once. A download with no ranges deletes nothing
        // and raises no error.
        return "DELETE FROM RXBREAKPOINT WHERE downloadId = ?";
      }
    };
    this.updateOffsetStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Changes only the resume point of one range, keyed by _id. The range end and the owning
        // download stay as they are.
        return "update rxbreakpoint set totalOffset=? where _id=?";
      }
    };
  }

  @Override
  public void insert(RxBreakPoint breakPoint) {
    // setTransactionSuccessful comes only after the adapter returns. If it throws, endTransaction
    // in finally rolls the statement back.
    db.beginTransaction();
    try {
      insertionAdapter.insert(breakPoint);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(RxBreakPoint breakPoint) {
    db.beginTransaction();
    try {
      deletionAdapter.handle(breakPoint);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(RxBreakPoint breakPoint) {
    db.beginTransaction();
    try {
      updateAdapter.handle(breakPoint);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(long downloadId) {
    // The statement is acquired before the transaction begins and released after it ends, so the
    // shared instance is never handed out while it is in use.
    final SupportSQLiteStatement _stmt = deleteByDownloadIdStatement.acquire();
    db.beginTransaction();
    try {
      _stmt.bindLong(1, downloadId);
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteByDownloadIdStatement.release(_stmt);
    }
  }

  @Override
  public void update(long id, long totalOffset) {
    final SupportSQLiteStatement _stmt = updateOffsetStatement.acquire();
    db.beginTransaction();
    try {
      _stmt.bindLong(1, totalOffset);
      _stmt.bindLong(2, id);
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      updateOffsetStatement.release(_stmt);
    }
  }

  @Override
  public List<RxBreakPoint> queryBreakPoints(long downloadId) {
    // This read runs outside a transaction and returns an empty list when the download has no
    // ranges.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM rxbreakpoint WHERE downloadId= ?", 1);
    _statement.bindLong(1, downloadId);
    final Cursor _cursor = db.query(_statement);
    try {
      // The cursor's row count sizes the list so it never grows during the loop.
      final List<RxBreakPoint> _result = new ArrayList<RxBreakPoint>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(read(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public RxBreakPoint queryBreakPoint(long downloadId, long totalOffset) {
    // Matches a range by its owning download and current resume offset. If several rows match, the
    // first row the cursor returns is used.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM rxbreakpoint WHERE downloadId= ? AND totalOffset= ?", 2);
    _statement.bindLong(1, downloadId);
    _statement.bindLong(2, totalOffset);
    return queryOne(_statement);
  }

  @Override
  public RxBreakPoint queryBreakPoint(long id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM rxbreakpoint WHERE _id= ?", 1);
    _statement.bindLong(1, id);
    return queryOne(_statement);
  }

  /**
   * Shared by both single-row lookups. It returns null when the cursor is empty, and it always
   * closes the cursor and releases the query in finally.
   */
  private RxBreakPoint queryOne(RoomSQLiteQuery _statement) {
    final Cursor _cursor = db.query(_statement);
    try {
      return _cursor.moveToFirst() ? read(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up columns by name rather than position, so column order in SELECT * does not matter. A
   * missing column throws IllegalArgumentException.
   */
  private static RxBreakPoint read(Cursor _cursor) {
    final RxBreakPoint _item = new RxBreakPoint();
    _item._id = _cursor.getLong(_cursor.getColumnIndexOrThrow("_id"));
    _item.downloadId = _cursor.getLong(_cursor.getColumnIndexOrThrow("downloadId"));
    _item.totalOffset = _cursor.getLong(_cursor.getColumnIndexOrThrow("totalOffset"));
    _item.totalLength = _cursor.getLong(_cursor.getColumnIndexOrThrow("totalLength"));
    return _item;
  }
}
