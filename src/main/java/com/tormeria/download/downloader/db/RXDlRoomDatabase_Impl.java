/*
 * Room's implementation of RXDlRoomDatabase over three tables: RxTask, RxBreakPoint and
 * RxNetConfig. createOpenHelper supplies the DDL, the open callbacks and the post-migration schema
 * check at schema version 3. The invalidation tracker watches the same three tables. Each DAO
 * getter creates its DAO lazily once per database instance and shares it. clearAllTables empties
 * all three tables in one transaction and then compacts the file.
 */
package com.tormeria.download.downloader.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class RXDlRoomDatabase_Impl extends RXDlRoomDatabase {
  /**
   * Volatile so the unlocked first read in the getters sees a DAO that another thread has fully
   * built.
   */
  private volatile RxDownloadDao _rxDownloadDao;

  private volatile RxBreakPointDao _rxBreakPointDao;

  private volatile RxNetConfigDao _rxNetConfigDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 3 is the schema version. Opening a file stored at a different version goes through
    // Room's migrations and then validateMigration.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column list matches the persisted fields of RxTask. speed, errorCode and
        // breakPointId are @Ignore, so they have no column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RxTask` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `fileName` TEXT, `parentPath` TEXT, `totalLength` INTEGER NOT NULL, `totalOffset` INTEGER NOT NULL, `md5` TEXT, `status` INTEGER NOT NULL, `isM3u8Source` INTEGER, `m3u8Size` INTEGER, `currentM3u8Size` INTEGER, `sourceWebUrl` TEXT, `percentDownloaded` REAL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RxBreakPoint` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `downloadId` INTEGER NOT NULL, `totalOffset` INTEGER NOT NULL, `totalLength` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RxNetConfig` (`id` INTEGER NOT NULL, `isAllowMobileDownload` INTEGER, PRIMARY KEY(`id`))");
        // room_master_table holds one row, id 42. RoomOpenHelper compares the string written there
        // with the first of the two strings passed at the end of this constructor to detect a
        // schema change.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5c1d0e7b3a2f4c8e9d6b1a0f7e3c2d41')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used when a destructive migration is allowed: the three tables are dropped and
        // createAllTables then rebuilds them empty.
        _db.execSQL("DROP TABLE IF EXISTS `RxTask`");
        _db.execSQL("DROP TABLE IF EXISTS `RxBreakPoint`");
        _db.execSQL("DROP TABLE IF EXISTS `RxNetConfig`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the RoomDatabase.Callback objects registered on the builder, and each
        // one is told in order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the invalidation tracker is initialised, because the
        // tracker works on this open connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's full-text search sync triggers before a migration; this schema declares
        // no FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each TableInfo.Column takes name, type affinity, NOT NULL flag and primary-key position.
        // For example, ("id", "INTEGER", true, 1) is the first and only key column.
        final HashMap<String, TableInfo.Column> _columnsRxTask = new HashMap<String, TableInfo.Column>(13);
        _columnsRxTask.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsRxTask.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsRxTask.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0));
        _columnsRxTask.put("parentPath", new TableInfo.Column("parentPath", "TEXT", false, 0));
        _columnsRxTask.put("totalLength", new TableInfo.Column("totalLength", "INTEGER", true, 0));
        _columnsRxTask.put("totalOffset", new TableInfo.Column("totalOffset", "INTEGER", true, 0));
        _columnsRxTask.put("md5", new TableInfo.Column("md5", "TEXT", false, 0));
        _columnsRxTask.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsRxTask.put("isM3u8Source", new TableInfo.Column("isM3u8Source", "INTEGER", false, 0));
        _columnsRxTask.put("m3u8Size", new TableInfo.Column("m3u8Size", "INTEGER", false, 0));
        _columnsRxTask.put("currentM3u8Size", new TableInfo.Column("currentM3u8Size", "INTEGER", false, 0));
        _columnsRxTask.put("sourceWebUrl", new TableInfo.Column("sourceWebUrl", "TEXT", false, 0));
        _columnsRxTask.put("percentDownloaded", new TableInfo.Column("percentDownloaded", "REAL", false, 0));
        // Every check here passes empty foreign-key and index sets, so an index added to the file
        // by a migration makes the check fail.
        check(_db, new TableInfo("RxTask", _columnsRxTask, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)), "RxTask(com.tormeria.download.downloader.RxTask)");
        final HashMap<String, TableInfo.Column> _columnsRxBreakPoint = new HashMap<String, TableInfo.Column>(4);
        _columnsRxBreakPoint.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsRxBreakPoint.put("downloadId", new TableInfo.Column("downloadId", "INTEGER", true, 0));
        _columnsRxBreakPoint.put("totalOffset", new TableInfo.Column("totalOffset", "INTEGER", true, 0));
        _columnsRxBreakPoint.put("totalLength", new TableInfo.Column("totalLength", "INTEGER", true, 0));
        check(_db, new TableInfo("RxBreakPoint", _columnsRxBreakPoint, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)), "RxBreakPoint(com.tormeria.download.downloader.db.RxBreakPoint)");
        final HashMap<String, TableInfo.Column> _columnsRxNetConfig = new HashMap<String, TableInfo.Column>(2);
        _columnsRxNetConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsRxNetConfig.put("isAllowMobileDownload", new TableInfo.Column("isAllowMobileDownload", "INTEGER", false, 0));
        check(_db, new TableInfo("RxNetConfig", _columnsRxNetConfig, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)), "RxNetConfig(com.tormeria.download.downloader.db.RxNetConfig)");
      }

      // Reads the actual table shape and throws IllegalStateException with both shapes when it
      // differs, so a bad migration stops the open instead of running on a mismatched schema.
      private void check(SupportSQLiteDatabase _db, TableInfo _info, String _name) {
        final TableInfo _existing = TableInfo.read(_db, _info.name);
        if (!_info.equals(_existing)) {
          throw new IllegalStateException("Migration didn't properly handle " + _name + ".\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
      }
    }, "5c1d0e7b3a2f4c8e9d6b1a0f7e3c2d41", "a3b2f0c91d7e4e5f8c6d2b1a0e9f8d7c");
    // configuration.name is the file name given to the builder; Room treats a null name as an
    // in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "RxTask","RxBreakPoint","RxNetConfig");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the deletes, checkpoint and VACUUM block on
    // disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `RxTask`");
      _db.execSQL("DELETE FROM `RxBreakPoint`");
      _db.execSQL("DELETE FROM `RxNetConfig`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends, so the deleted pages are written back from
      // the write-ahead log before VACUUM shrinks the file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller holds an
      // outer transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public RxDownloadDao getRxDownloadDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the recheck
    // inside the lock keeps two threads from building two instances.
    if (_rxDownloadDao != null) {
      return _rxDownloadDao;
    } else {
      synchronized(this) {
        if(_rxDownloadDao == null) {
          _rxDownloadDao = new RxDownloadDao_Impl(this);
        }
        return _rxDownloadDao;
      }
    }
  }

  @Override
  public RxBreakPointDao getRxBreakPointDao() {
    if (_rxBreakPointDao != null) {
      return _rxBreakPointDao;
    } else {
      synchronized(this) {
        if(_rxBreakPointDao == null) {
          _rxBreakPointDao = new RxBreakPointDao_Impl(this);
        }
        return _rxBreakPointDao;
      }
    }
  }

  /**
   * The method name is spelled getRxNetCongifDao, and the abstract base declares that same name.
   */
  @Override
  public RxNetConfigDao getRxNetCongifDao() {
    if (_rxNetConfigDao != null) {
      return _rxNetConfigDao;
    } else {
      synchronized(this) {
        if(_rxNetConfigDao == null) {
          _rxNetConfigDao = new RxNetConfigDao_Impl(this);
        }
        return _rxNetConfigDao;
      }
    }
  }
}
