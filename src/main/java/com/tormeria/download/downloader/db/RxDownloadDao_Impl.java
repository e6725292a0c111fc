/*
 * Stores download task records (RxTask) in a SQLite table through Room's RoomDatabase, mapping
 * each field to a column and back. The four writes (insert, update and two deletes) each run in
 * their own transaction and use statement holders set up once in the constructor. Each read builds
 * a pooled RoomSQLiteQuery, copies cursor rows into new RxTask objects, and closes the cursor and
 * releases the query in a finally block. The status field passes through one DlStatusConverter in
 * both directions, so the integers it produces must agree with the literal status values 1, 2 and
 * 3 used in the filtering queries.
 */
package com.tormeria.download.downloader.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tormeria.download.downloader.RxTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter fields below are declared with raw types, which is what the unchecked-warning
 * suppression covers.
 */
@SuppressWarnings("unchecked")
public final class RxDownloadDao_Impl implements RxDownloadDao {
  /**
   * Every statement here runs against this database, and its begin/setSuccessful/end calls are
   * what make each write atomic.
   */
  private final RoomDatabase db;

  /**
   * Set up once and reused for every insert; it binds thirteen values in the same order as the
   * column list in its SQL.
   */
  private final EntityInsertionAdapter insertionAdapter;

  /**
   * Deletes by primary key only, so the other fields of the task passed in are ignored.
   */
  private final EntityDeletionOrUpdateAdapter deletionAdapter;

  /**
   * Rewrites every column of the row whose id matches the task's id.
   */
  private final EntityDeletionOrUpdateAdapter updateAdapter;

  /**
   * Backs delete(long), which needs only an id and no RxTask; it is acquired and released around
   * each use.
   */
  private final SharedSQLiteStatement deleteStatement;

  /**
   * TypeConverter
   */
  private final DlStatusConverter dlStatusConverter=new DlStatusConverter();

  /**
   * Nothing is read or written here; the four holders only record their SQL and how to bind an
   * RxTask to it.
   */
  public RxDownloadDao_Impl(RoomDatabase db) {
    this.db=db;
    this.insertionAdapter=new EntityInsertionAdapter<RxTask>(db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 as SQL NULL, so a task whose id is still 0 is inserted
        // without an explicit key, while a non-zero id is written as given and OR REPLACE replaces
        // any row it conflicts with instead of failing.
        return "INSERT OR REPLACE INTO `RxTask`(`id`,`url`,`fileName`,`parentPath`,`totalLength`,`totalOffset`,`md5`,`status`,`isM3u8Source`,`m3u8Size`,`currentM3u8Size`,`sourceWebUrl`,`percentDownloaded`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RxTask value) {
        // Placeholder positions 1 to 13 must follow the column list in the SQL above; adding or
        // reordering a column means changing both together.
        stmt.bindLong(1, value.id);
        if (value.url == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.url);
        }
        if (value.fileName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.fileName);
        }
        if (value.parentPath == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.parentPath);
        }
        stmt.bindLong(5, value.totalLength);
        stmt.bindLong(6, value.totalOffset);
        if (value.md5 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.md5);
        }
        final Integer _tmp;
        // The converter result is unboxed by bindLong on the next line, so converterDate must
        // return a non-null Integer for every status, or the insert throws before it reaches the
        // database.
        _tmp = dlStatusConverter.converterDate(value.status);
        stmt.bindLong(8, _tmp);
        // Nullable wrapper fields are bound as SQL NULL rather than 0, so the read methods can
        // give back null instead of a zero that was never set.
        if (value.isM3u8Source == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.isM3u8Source);
        }
        if (value.m3u8Size == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.m3u8Size);
        }
        if (value.currentM3u8Size == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.currentM3u8Size);
        }
        if (value.sourceWebUrl == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.sourceWebUrl);
        }
        if (value.percentDownloaded == null) {
          stmt.bindNull(13);
        } else {
          // percentDownloaded is bound with bindDouble here and read back with getFloat by the
          // query methods.
          stmt.bindDouble(13, value.percentDownloaded);
        }
      }
    };
    this.deletionAdapter=new EntityDeletionOrUpdateAdapter<RxTask>(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `RxTask` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RxTask value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.updateAdapter=new EntityDeletionOrUpdateAdapter<RxTask>(db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation abort this statement and throw. A task whose id
        // matches no row updates nothing and raises no error.
        return "UPDATE OR ABORT `RxTask` SET `id` = ?,`url` = ?,`fileName` = ?,`parentPath` = ?,`totalLength` = ?,`totalOffset` = ?,`md5` = ?,`status` = ?,`isM3u8Source` = ?,`m3u8Size` = ?,`currentM3u8Size` = ?,`sourceWebUrl` = ?,`percentDownloaded` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RxTask value) {
        // The id is bound twice, at position 1 for SET and at position 14 for WHERE, both from
        // value.id. This means the update can never move a row to a different key: it matches the
        // row by id and writes the same id back.
        stmt.bindLong(1, value.id);
        if (value.url == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.url);
        }
        if (value.fileName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.fileName);
        }
        if (value.parentPath == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.parentPath);
        }
        stmt.bindLong(5, value.totalLength);
        stmt.bindLong(6, value.totalOffset);
        if (value.md5 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.md5);
        }
        final Integer _tmp;
        // The same non-null requirement on converterDate applies here as in the insert binding.
        _tmp = dlStatusConverter.converterDate(value.status);
        stmt.bindLong(8, _tmp);
        if (value.isM3u8Source == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.isM3u8Source);
        }
        if (value.m3u8Size == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.m3u8Size);
        }
        if (value.currentM3u8Size == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.currentM3u8Size);
        }
        if (value.sourceWebUrl == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.sourceWebUrl);
        }
        if (value.percentDownloaded == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.percentDownloaded);
        }
        stmt.bindLong(14, value.id);
      }
    };
    this.deleteStatement=new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Has the same effect as deletionAdapter, but takes a bare id, so callers need no RxTask
        // object.
        return "DELETE FROM rxtask WHERE id=?";
      }
    };
  }

  /**
   * Returns the rowid SQLite reports for the inserted row. The RxTask passed in is not changed, so
   * a caller that inserted with id 0 has to copy the returned value into the task itself.
   */
  @Override
  public long insert(RxTask rxTask) {
    db.beginTransaction();
    try {
      long _result=insertionAdapter.insertAndReturnId(rxTask);
      // Marking the transaction successful must come after the insert; if insertAndReturnId
      // throws, this line is skipped and endTransaction rolls the insert back.
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(RxTask rxTask) {
    db.beginTransaction();
    try {
      // handle reports how many rows were affected, but the count is dropped, so deleting a task
      // that is not in the table passes silently.
      deletionAdapter.handle(rxTask);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(RxTask rxTask) {
    db.beginTransaction();
    try {
      // The affected-row count from handle is discarded here too, so the caller cannot tell
      // whether any row matched the task's id.
      updateAdapter.handle(rxTask);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(long id) {
    // The shared statement is acquired before the transaction and released in the finally block
    // after endTransaction, so it goes back to its holder even when the delete throws.
    final SupportSQLiteStatement _stmt=deleteStatement.acquire();
    db.beginTransaction();
    try {
      // The statement is reused across calls, so the id has to be bound again each time before
      // executing.
      _stmt.bindLong(1, id);
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteStatement.release(_stmt);
    }
  }

  @Override
  public RxTask queryTask(String url) {
    // If url is null, NULL is bound; in SQL, url = NULL is never true, so a null url always yields
    // a null result rather than matching rows whose url is NULL.
    final String _sql="SELECT * FROM rxtask WHERE url=?";
    final RoomSQLiteQuery _statement=RoomSQLiteQuery.acquire(_sql, 1);
    if (url == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, url);
    }
    final Cursor _cursor=db.query(_statement);
    try {
      // Column positions are looked up by name once before any row is read. getColumnIndexOrThrow
      // throws IllegalArgumentException if the table lacks one of these columns.
      final int _cursorIndexOfId=_cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUrl=_cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfFileName=_cursor.getColumnIndexOrThrow("fileName");
      final int _cursorIndexOfParentPath=_cursor.getColumnIndexOrThrow("parentPath");
      final int _cursorIndexOfTotalLength=_cursor.getColumnIndexOrThrow("totalLength");
      final int _cursorIndexOfTotalOffset=_cursor.getColumnIndexOrThrow("totalOffset");
      final int _cursorIndexOfMd5=_cursor.getColumnIndexOrThrow("md5");
      final int _cursorIndexOfStatus=_cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfIsM3u8Source=_cursor.getColumnIndexOrThrow("isM3u8Source");
      final int _cursorIndexOfM3u8Size=_cursor.getColumnIndexOrThrow("m3u8Size");
      final int _cursorIndexOfCurrentM3u8Size=_cursor.getColumnIndexOrThrow("currentM3u8Size");
      final int _cursorIndexOfSourceWebUrl=_cursor.getColumnIndexOrThrow("sourceWebUrl");
      final int _cursorIndexOfPercentDownloaded=_cursor.getColumnIndexOrThrow("percentDownloaded");
      final RxTask _result;
      // Only the first row is used. If several tasks share the url, which one is returned is not
      // fixed, because the query has no ORDER BY. If none match, the method returns null.
      if(_cursor.moveToFirst()) {
        _result=new RxTask();
        _result.id=_cursor.getLong(_cursorIndexOfId);
        _result.url=_cursor.getString(_cursorIndexOfUrl);
        _result.fileName=_cursor.getString(_cursorIndexOfFileName);
        _result.parentPath=_cursor.getString(_cursorIndexOfParentPath);
        _result.totalLength=_cursor.getLong(_cursorIndexOfTotalLength);
        _result.totalOffset=_cursor.getLong(_cursorIndexOfTotalOffset);
        _result.md5=_cursor.getString(_cursorIndexOfMd5);
        final int _tmp;
        // Unlike the nullable integer columns below, status is read with getInt without an isNull
        // check before it goes to revertDate.
        _tmp=_cursor.getInt(_cursorIndexOfStatus);
        _result.status=dlStatusConverter.revertDate(_tmp);
        // Each nullable column is checked with isNull first, because getInt would otherwise turn a
        // stored NULL into a plain number.
        if (_cursor.isNull(_cursorIndexOfIsM3u8Source)) {
          _result.isM3u8Source = null;
        } else {
          _result.isM3u8Source = _cursor.getInt(_cursorIndexOfIsM3u8Source);
        }
        if (_cursor.isNull(_cursorIndexOfM3u8Size)) {
          _result.m3u8Size = null;
        } else {
          _result.m3u8Size = _cursor.getInt(_cursorIndexOfM3u8Size);
        }
        if (_cursor.isNull(_cursorIndexOfCurrentM3u8Size)) {
          _result.currentM3u8Size = null;
        } else {
          _result.currentM3u8Size = _cursor.getInt(_cursorIndexOfCurrentM3u8Size);
        }
        _result.sourceWebUrl=_cursor.getString(_cursorIndexOfSourceWebUrl);
        if (_cursor.isNull(_cursorIndexOfPercentDownloaded)) {
          _result.percentDownloaded = null;
        } else {
          // The value is read with getFloat, even though it was written with bindDouble.
          _result.percentDownloaded = _cursor.getFloat(_cursorIndexOfPercentDownloaded);
        }
      } else {
        _result=null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool, and both happen even
      // if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public RxTask queryTask(long taskId) {
    // Looks up a task by primary key, so at most one row can match; an unknown id gives null.
    final String _sql="SELECT * FROM rxtask WHERE id=?";
    final RoomSQLiteQuery _statement=RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, taskId);
    final Cursor _cursor=db.query(_statement);
    try {
      final int _cursorIndexOfId=_cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUrl=_cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfFileName=_cursor.getColumnIndexOrThrow("fileName");
      final int _cursorIndexOfParentPath=_cursor.getColumnIndexOrThrow("parentPath");
      final int _cursorIndexOfTotalLength=_cursor.getColumnIndexOrThrow("totalLength");
      final int _cursorIndexOfTotalOffset=_cursor.getColumnIndexOrThrow("totalOffset");
      final int _cursorIndexOfMd5=_cursor.getColumnIndexOrThrow("md5");
      final int _cursorIndexOfStatus=_cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfIsM3u8Source=_cursor.getColumnIndexOrThrow("isM3u8Source");
      final int _cursorIndexOfM3u8Size=_cursor.getColumnIndexOrThrow("m3u8Size");
      final int _cursorIndexOfCurrentM3u8Size=_cursor.getColumnIndexOrThrow("currentM3u8Size");
      final int _cursorIndexOfSourceWebUrl=_cursor.getColumnIndexOrThrow("sourceWebUrl");
      final int _cursorIndexOfPercentDownloaded=_cursor.getColumnIndexOrThrow("percentDownloaded");
      final RxTask _result;
      // Each column is mapped exactly as in queryTask(String), with the same isNull handling for
      // the nullable wrapper fields.
      if(_cursor.moveToFirst()) {
        _result=new RxTask();
        _result.id=_cursor.getLong(_cursorIndexOfId);
        _result.url=_cursor.getString(_cursorIndexOfUrl);
        _result.fileName=_cursor.getString(_cursorIndexOfFileName);
        _result.parentPath=_cursor.getString(_cursorIndexOfParentPath);
        _result.totalLength=_cursor.getLong(_cursorIndexOfTotalLength);
        _result.totalOffset=_cursor.getLong(_cursorIndexOfTotalOffset);
        _result.md5=_cursor.getString(_cursorIndexOfMd5);
        final int _tmp;
        _tmp=_cursor.getInt(_cursorIndexOfStatus);
        _result.status=dlStatusConverter.revertDate(_tmp);
        if (_cursor.isNull(_cursorIndexOfIsM3u8Source)) {
          _result.isM3u8Source = null;
        } else {
          _result.isM3u8Source = _cursor.getInt(_cursorIndexOfIsM3u8Source);
        }
        if (_cursor.isNull(_cursorIndexOfM3u8Size)) {
          _result.m3u8Size = null;
        } else {
          _result.m3u8Size = _cursor.getInt(_cursorIndexOfM3u8Size);
        }
        if (_cursor.isNull(_cursorIndexOfCurrentM3u8Size)) {
          _result.currentM3u8Size = null;
        } else {
          _result.currentM3u8Size = _cursor.getInt(_cursorIndexOfCurrentM3u8Size);
        }
        _result.sourceWebUrl=_cursor.getString(_cursorIndexOfSourceWebUrl);
        if (_cursor.isNull(_cursorIndexOfPercentDownloaded)) {
          _result.percentDownloaded = null;
        } else {
          _result.percentDownloaded = _cursor.getFloat(_cursorIndexOfPercentDownloaded);
        }
      } else {
        _result=null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RxTask> queryTasks() {
    // No WHERE clause, so every stored task is returned in ascending id order; an empty table
    // gives an empty list, never null.
    final String _sql="SELECT * FROM rxtask ORDER BY id";
    final RoomSQLiteQuery _statement=RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor=db.query(_statement);
    try {
      final int _cursorIndexOfId=_cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUrl=_cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfFileName=_cursor.getColumnIndexOrThrow("fileName");
      final int _cursorIndexOfParentPath=_cursor.getColumnIndexOrThrow("parentPath");
      final int _cursorIndexOfTotalLength=_cursor.getColumnIndexOrThrow("totalLength");
      final int _cursorIndexOfTotalOffset=_cursor.getColumnIndexOrThrow("totalOffset");
      final int _cursorIndexOfMd5=_cursor.getColumnIndexOrThrow("md5");
      final int _cursorIndexOfStatus=_cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfIsM3u8Source=_cursor.getColumnIndexOrThrow("isM3u8Source");
      final int _cursorIndexOfM3u8Size=_cursor.getColumnIndexOrThrow("m3u8Size");
      final int _cursorIndexOfCurrentM3u8Size=_cursor.getColumnIndexOrThrow("currentM3u8Size");
      final int _cursorIndexOfSourceWebUrl=_cursor.getColumnIndexOrThrow("sourceWebUrl");
      final int _cursorIndexOfPercentDownloaded=_cursor.getColumnIndexOrThrow("percentDownloaded");
      // The list is pre-sized to the cursor's row count, so adding the rows never makes it grow.
      final List<RxTask> _result=new ArrayList<RxTask>(_cursor.getCount());
      // A fresh cursor sits before the first row, so moveToNext both advances and ends the loop
      // after the last row.
      while(_cursor.moveToNext()) {
        final RxTask _item;
        _item=new RxTask();
        _item.id=_cursor.getLong(_cursorIndexOfId);
        _item.url=_cursor.getString(_cursorIndexOfUrl);
        _item.fileName=_cursor.getString(_cursorIndexOfFileName);
        _item.parentPath=_cursor.getString(_cursorIndexOfParentPath);
        _item.totalLength=_cursor.getLong(_cursorIndexOfTotalLength);
        _item.totalOffset=_cursor.getLong(_cursorIndexOfTotalOffset);
        _item.md5=_cursor.getString(_cursorIndexOfMd5);
        final int _tmp;
        _tmp=_cursor.getInt(_cursorIndexOfStatus);
        // The same DlStatusConverter instance that encoded status on insert decodes it here, so
        // both directions stay consistent.
        _item.status=dlStatusConverter.revertDate(_tmp);
        if (_cursor.isNull(_cursorIndexOfIsM3u8Source)) {
          _item.isM3u8Source = null;
        } else {
          _item.isM3u8Source = _cursor.getInt(_cursorIndexOfIsM3u8Source);
        }
        if (_cursor.isNull(_cursorIndexOfM3u8Size)) {
          _item.m3u8Size = null;
        } else {
          _item.m3u8Size = _cursor.getInt(_cursorIndexOfM3u8Size);
        }
        if (_cursor.isNull(_cursorIndexOfCurrentM3u8Size)) {
          _item.currentM3u8Size = null;
        } else {
          _item.currentM3u8Size = _cursor.getInt(_cursorIndexOfCurrentM3u8Size);
        }
        _item.sourceWebUrl=_cursor.getString(_cursorIndexOfSourceWebUrl);
        if (_cursor.isNull(_cursorIndexOfPercentDownloaded)) {
          _item.percentDownloaded = null;
        } else {
          _item.percentDownloaded = _cursor.getFloat(_cursorIndexOfPercentDownloaded);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RxTask> queryWorkingTasks() {
    // Keeps only rows whose stored status is exactly 1 or 2. The double space from joining the two
    // string pieces does not change the SQL.
    final String _sql="SELECT * FROM rxtask WHERE status = 1 OR status = 2 "
                    + " ORDER BY id";
    final RoomSQLiteQuery _statement=RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor=db.query(_statement);
    try {
      final int _cursorIndexOfId=_cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUrl=_cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfFileName=_cursor.getColumnIndexOrThrow("fileName");
      final int _cursorIndexOfParentPath=_cursor.getColumnIndexOrThrow("parentPath");
      final int _cursorIndexOfTotalLength=_cursor.getColumnIndexOrThrow("totalLength");
      final int _cursorIndexOfTotalOffset=_cursor.getColumnIndexOrThrow("totalOffset");
      final int _cursorIndexOfMd5=_cursor.getColumnIndexOrThrow("md5");
      final int _cursorIndexOfStatus=_cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfIsM3u8Source=_cursor.getColumnIndexOrThrow("isM3u8Source");
      final int _cursorIndexOfM3u8Size=_cursor.getColumnIndexOrThrow("m3u8Size");
      final int _cursorIndexOfCurrentM3u8Size=_cursor.getColumnIndexOrThrow("currentM3u8Size");
      final int _cursorIndexOfSourceWebUrl=_cursor.getColumnIndexOrThrow("sourceWebUrl");
      final int _cursorIndexOfPercentDownloaded=_cursor.getColumnIndexOrThrow("percentDownloaded");
      final List<RxTask> _result=new ArrayList<RxTask>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RxTask _item;
        _item=new RxTask();
        _item.id=_cursor.getLong(_cursorIndexOfId);
        _item.url=_cursor.getString(_cursorIndexOfUrl);
        _item.fileName=_cursor.getString(_cursorIndexOfFileName);
        _item.parentPath=_cursor.getString(_cursorIndexOfParentPath);
        _item.totalLength=_cursor.getLong(_cursorIndexOfTotalLength);
        _item.totalOffset=_cursor.getLong(_cursorIndexOfTotalOffset);
        _item.md5=_cursor.getString(_cursorIndexOfMd5);
        final int _tmp;
        _tmp=_cursor.getInt(_cursorIndexOfStatus);
        // Status is decoded the same way as in queryTasks, after the SQL has already filtered rows
        // on the raw integer.
        _item.status=dlStatusConverter.revertDate(_tmp);
        if (_cursor.isNull(_cursorIndexOfIsM3u8Source)) {
          _item.isM3u8Source = null;
        } else {
          _item.isM3u8Source = _cursor.getInt(_cursorIndexOfIsM3u8Source);
        }
        if (_cursor.isNull(_cursorIndexOfM3u8Size)) {
          _item.m3u8Size = null;
        } else {
          _item.m3u8Size = _cursor.getInt(_cursorIndexOfM3u8Size);
        }
        if (_cursor.isNull(_cursorIndexOfCurrentM3u8Size)) {
          _item.currentM3u8Size = null;
        } else {
          _item.currentM3u8Size = _cursor.getInt(_cursorIndexOfCurrentM3u8Size);
        }
        _item.sourceWebUrl=_cursor.getString(_cursorIndexOfSourceWebUrl);
        if (_cursor.isNull(_cursorIndexOfPercentDownloaded)) {
          _item.percentDownloaded = null;
        } else {
          _item.percentDownloaded = _cursor.getFloat(_cursorIndexOfPercentDownloaded);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RxTask> queryUnFinishedTasks() {
    // Excludes rows whose status is 3. A row with a NULL status is excluded as well, because NULL
    // <> 3 is not true in SQL.
    final String _sql="SELECT * FROM rxtask WHERE status <> 3 ORDER BY id";
    final RoomSQLiteQuery _statement=RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor=db.query(_statement);
    try {
      final int _cursorIndexOfId=_cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUrl=_cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfFileName=_cursor.getColumnIndexOrThrow("fileName");
      final int _cursorIndexOfParentPath=_cursor.getColumnIndexOrThrow("parentPath");
      final int _cursorIndexOfTotalLength=_cursor.getColumnIndexOrThrow("totalLength");
      final int _cursorIndexOfTotalOffset=_cursor.getColumnIndexOrThrow("totalOffset");
      final int _cursorIndexOfMd5=_cursor.getColumnIndexOrThrow("md5");
      final int _cursorIndexOfStatus=_cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfIsM3u8Source=_cursor.getColumnIndexOrThrow("isM3u8Source");
      final int _cursorIndexOfM3u8Size=_cursor.getColumnIndexOrThrow("m3u8Size");
      final int _cursorIndexOfCurrentM3u8Size=_cursor.getColumnIndexOrThrow("currentM3u8Size");
      final int _cursorIndexOfSourceWebUrl=_cursor.getColumnIndexOrThrow("sourceWebUrl");
      final int _cursorIndexOfPercentDownloaded=_cursor.getColumnIndexOrThrow("percentDownloaded");
      final List<RxTask> _result=new ArrayList<RxTask>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RxTask _item;
        _item=new RxTask();
        _item.id=_cursor.getLong(_cursorIndexOfId);
        _item.url=_cursor.getString(_cursorIndexOfUrl);
        _item.fileName=_cursor.getString(_cursorIndexOfFileName);
        _item.parentPath=_cursor.getString(_cursorIndexOfParentPath);
        _item.totalLength=_cursor.getLong(_cursorIndexOfTotalLength);
        _item.totalOffset=_cursor.getLong(_cursorIndexOfTotalOffset);
        _item.md5=_cursor.getString(_cursorIndexOfMd5);
        final int _tmp;
        _tmp=_cursor.getInt(_cursorIndexOfStatus);
        // The raw status integer is decoded only after filtering, so the literal 3 in the SQL must
        // be the value converterDate produces for the status being excluded.
        _item.status=dlStatusConverter.revertDate(_tmp);
        if (_cursor.isNull(_cursorIndexOfIsM3u8Source)) {
          _item.isM3u8Source = null;
        } else {
          _item.isM3u8Source = _cursor.getInt(_cursorIndexOfIsM3u8Source);
        }
        if (_cursor.isNull(_cursorIndexOfM3u8Size)) {
          _item.m3u8Size = null;
        } else {
          _item.m3u8Size = _cursor.getInt(_cursorIndexOfM3u8Size);
        }
        if (_cursor.isNull(_cursorIndexOfCurrentM3u8Size)) {
          _item.currentM3u8Size = null;
        } else {
          _item.currentM3u8Size = _cursor.getInt(_cursorIndexOfCurrentM3u8Size);
        }
        _item.sourceWebUrl=_cursor.getString(_cursorIndexOfSourceWebUrl);
        if (_cursor.isNull(_cursorIndexOfPercentDownloaded)) {
          _item.percentDownloaded = null;
        } else {
          _item.percentDownloaded = _cursor.getFloat(_cursorIndexOfPercentDownloaded);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public RxTask queryCompleteTask(long taskId) {
    // Both conditions must hold: with a task id 7 whose status is 2, the row exists but this
    // returns null. ORDER BY has no effect, since at most one row shares an id.
    final String _sql="SELECT * FROM rxtask WHERE status = 3 AND id = ? ORDER BY id";
    final RoomSQLiteQuery _statement=RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, taskId);
    final Cursor _cursor=db.query(_statement);
    try {
      final int _cursorIndexOfId=_cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUrl=_cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfFileName=_cursor.getColumnIndexOrThrow("fileName");
      final int _cursorIndexOfParentPath=_cursor.getColumnIndexOrThrow("parentPath");
      final int _cursorIndexOfTotalLength=_cursor.getColumnIndexOrThrow("totalLength");
      final int _cursorIndexOfTotalOffset=_cursor.getColumnIndexOrThrow("totalOffset");
      final int _cursorIndexOfMd5=_cursor.getColumnIndexOrThrow("md5");
      final int _cursorIndexOfStatus=_cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfIsM3u8Source=_cursor.getColumnIndexOrThrow("isM3u8Source");
      final int _cursorIndexOfM3u8Size=_cursor.getColumnIndexOrThrow("m3u8Size");
      final int _cursorIndexOfCurrentM3u8Size=_cursor.getColumnIndexOrThrow("currentM3u8Size");
      final int _cursorIndexOfSourceWebUrl=_cursor.getColumnIndexOrThrow("sourceWebUrl");
      final int _cursorIndexOfPercentDownloaded=_cursor.getColumnIndexOrThrow("percentDownloaded");
      final RxTask _result;
      if(_cursor.moveToFirst()) {
        _result=new RxTask();
        _result.id=_cursor.getLong(_cursorIndexOfId);
        _result.url=_cursor.getString(_cursorIndexOfUrl);
        _result.fileName=_cursor.getString(_cursorIndexOfFileName);
        _result.parentPath=_cursor.getString(_cursorIndexOfParentPath);
        _result.totalLength=_cursor.getLong(_cursorIndexOfTotalLength);
        _result.totalOffset=_cursor.getLong(_cursorIndexOfTotalOffset);
        _result.md5=_cursor.getString(_cursorIndexOfMd5);
        final int _tmp;
        _tmp=_cursor.getInt(_cursorIndexOfStatus);
        // Status is decoded from the stored integer after the SQL has already required it to be 3.
        _result.status=dlStatusConverter.revertDate(_tmp);
        if (_cursor.isNull(_cursorIndexOfIsM3u8Source)) {
          _result.isM3u8Source = null;
        } else {
          _result.isM3u8Source = _cursor.getInt(_cursorIndexOfIsM3u8Source);
        }
        if (_cursor.isNull(_cursorIndexOfM3u8Size)) {
          _result.m3u8Size = null;
        } else {
          _result.m3u8Size = _cursor.getInt(_cursorIndexOfM3u8Size);
        }
        if (_cursor.isNull(_cursorIndexOfCurrentM3u8Size)) {
          _result.currentM3u8Size = null;
        } else {
          _result.currentM3u8Size = _cursor.getInt(_cursorIndexOfCurrentM3u8Size);
        }
        _result.sourceWebUrl=_cursor.getString(_cursorIndexOfSourceWebUrl);
        if (_cursor.isNull(_cursorIndexOfPercentDownloaded)) {
          _result.percentDownloaded = null;
        } else {
          _result.percentDownloaded = _cursor.getFloat(_cursorIndexOfPercentDownloaded);
        }
      } else {
        _result=null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Long queryTaskId(String url) {
    // Selects only the id column, so it is read at cursor position 0 rather than looked up by
    // name.
    final String _sql="SELECT id FROM rxtask WHERE url=?";
    final RoomSQLiteQuery _statement=RoomSQLiteQuery.acquire(_sql, 1);
    if (url == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, url);
    }
    final Cursor _cursor=db.query(_statement);
    try {
      final Long _result;
      // As with queryTask(String), a null url matches nothing, and if several rows share the url
      // only the first returned row's id is used.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
      } else {
        _result=null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Long queryTaskTotalLength() {
    // Adds totalLength over every row whose status is not 3. For example, such rows with lengths
    // 100 and 250 give 350. With no such rows, SUM still returns one row holding NULL, so the
    // result is null rather than 0.
    final String _sql="SELECT SUM(totalLength) FROM rxtask WHERE status <> 3";
    final RoomSQLiteQuery _statement=RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor=db.query(_statement);
    try {
      final Long _result;
      if(_cursor.moveToFirst()) {
        // This isNull check is what turns an empty SUM into a null Long; getLong on its own would
        // report 0.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
      } else {
        _result=null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
