/*
 * Room DAO for the mobile-download flag. The constructor builds one adapter each for INSERT OR
 * REPLACE, DELETE and UPDATE, and each write method runs its adapter inside its own transaction on
 * db. queryNetConfig reads the flag back. bindAllow stores the nullable Boolean as NULL, 1 or 0,
 * and queryNetConfig maps these back to null, true or false.
 */
package com.tormeria.download.downloader.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class RxNetConfigDao_Impl implements RxNetConfigDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<RxNetConfig> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<RxNetConfig> deletionAdapter;

  private final EntityDeletionOrUpdateAdapter<RxNetConfig> updateAdapter;

  public RxNetConfigDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapter = new EntityInsertionAdapter<RxNetConfig>(db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a second insert with id 1 overwrites the existing row instead of
        // failing on the primary key.
        return "INSERT OR REPLACE INTO `RxNetConfig` (`id`,`isAllowMobileDownload`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RxNetConfig value) {
        stmt.bindLong(1, value.id);
        bindAllow(stmt, 2, value);
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<RxNetConfig>(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `RxNetConfig` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RxNetConfig value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<RxNetConfig>(db) {
      @Override
      public String createQuery() {
        // The id is bound twice, once as the new value and once as the WHERE key. If no row has
        // that id, nothing changes and no error is raised.
        return "UPDATE OR ABORT `RxNetConfig` SET `id` = ?,`isAllowMobileDownload` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RxNetConfig value) {
        stmt.bindLong(1, value.id);
        bindAllow(stmt, 2, value);
        stmt.bindLong(3, value.id);
      }
    };
  }

  private static void bindAllow(SupportSQLiteStatement stmt, int index, RxNetConfig value) {
    if (value.isAllowMobileDownload == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindLong(index, value.isAllowMobileDownload ? 1 : 0);
    }
  }

  @Override
  public void insert(RxNetConfig rxNetConfig) {
    // setTransactionSuccessful comes only after the write. If the adapter throws, endTransaction
    // in finally runs without it and the transaction is rolled back.
    db.beginTransaction();
    try {
      insertionAdapter.insert(rxNetConfig);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(RxNetConfig rxNetConfig) {
    db.beginTransaction();
    try {
      deletionAdapter.handle(rxNetConfig);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(RxNetConfig rxNetConfig) {
    db.beginTransaction();
    try {
      updateAdapter.handle(rxNetConfig);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public Boolean queryNetConfig() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT isAllowMobileDownload FROM rxnetconfig", 0);
    final Cursor _cursor = db.query(_statement);
    try {
      // An empty table and a NULL column both give null, so callers see three states. Any nonzero
      // integer reads as true.
      if (!_cursor.moveToFirst() || _cursor.isNull(0)) {
        return null;
      }
      return _cursor.getInt(0) != 0;
    } finally {
      // The cursor is closed and the statement is released back to Room even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }
}
