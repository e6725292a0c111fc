/*
 * Defines the SQLite schema behind the database's two DAOs and manages its lifecycle through Room.
 * createOpenHelper gives Room an open helper whose delegate does four things: it builds the
 * DeviceEntity and AnalysisEntity tables on first creation, drops them on destructive migration,
 * checks after a migration that the live schema matches the expected columns, and on open records
 * the database and starts invalidation tracking before user callbacks run. The invalidation
 * tracker watches the same two tables. clearAllTables empties them, and each DAO getter lazily
 * builds one shared instance bound to this database.
 */
package com.sollano.analyse.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.sollano.analyse.db.dao.AnalysisDao;
import com.sollano.analyse.db.dao.AnalysisDao_Impl;
import com.sollano.analyse.db.dao.DevicesDao;
import com.sollano.analyse.db.dao.DevicesDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class AnalyseDatabase_Impl extends AnalyseDatabase {
  /**
   * Cached DAO instance; volatile so the unlocked null check in devicesDao sees a fully
   * constructed object published by another thread.
   */
  private volatile DevicesDao _devicesDao;

  /**
   * Cached AnalysisDao, published the same way as _devicesDao.
   */
  private volatile AnalysisDao _analysisDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1; the two strings after the delegate are hashes that
    // RoomOpenHelper compares with the identity hash stored in the database to detect a schema
    // mismatch.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DeviceEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceId` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AnalysisEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `httpRequestType` INTEGER NOT NULL, `movie_id` INTEGER NOT NULL, `movie_set` INTEGER NOT NULL, `timer` INTEGER NOT NULL, `movie_name` TEXT)");
        // room_master_table keeps the schema identity hash in one fixed row, and INSERT OR REPLACE
        // overwrites that row rather than adding another, so RoomOpenHelper can read it back on
        // later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"58ec1abe87a481c42d84eba3fa4ac240\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the entity tables are dropped; room_master_table survives and is rewritten by
        // createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `DeviceEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `AnalysisEntity`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards first creation to every registered callback in registration order; mCallbacks
        // is null when none were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set and the tracker initialised before user onOpen callbacks run, so
        // callbacks that query or observe tables find a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column takes name, type affinity, not-null flag and primary-key position; id is
        // position 1 and the rest 0, so id alone forms the primary key.
        final HashMap<String, TableInfo.Column> _columnsDeviceEntity = new HashMap<String, TableInfo.Column>(2);
        _columnsDeviceEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsDeviceEntity.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeviceEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeviceEntity = new TableInfo("DeviceEntity", _columnsDeviceEntity, _foreignKeysDeviceEntity, _indicesDeviceEntity);
        final TableInfo _existingDeviceEntity = TableInfo.read(_db, "DeviceEntity");
        if (! _infoDeviceEntity.equals(_existingDeviceEntity)) {
          // Throwing aborts the open; the message prints both the expected and the found schema so
          // the differing column can be located.
          throw new IllegalStateException("Migration didn't properly handle DeviceEntity(com.sollano.analyse.db.entity.DeviceEntity).\n"
                  + " Expected:\n" + _infoDeviceEntity + "\n"
                  + " Found:\n" + _existingDeviceEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsAnalysisEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsAnalysisEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        // The four INTEGER columns are NOT NULL and movie_name is nullable TEXT; changing a column
        // here without matching the CREATE statement above makes every migration check fail.
        _columnsAnalysisEntity.put("httpRequestType", new TableInfo.Column("httpRequestType", "INTEGER", true, 0));
        _columnsAnalysisEntity.put("movie_id", new TableInfo.Column("movie_id", "INTEGER", true, 0));
        _columnsAnalysisEntity.put("movie_set", new TableInfo.Column("movie_set", "INTEGER", true, 0));
        _columnsAnalysisEntity.put("timer", new TableInfo.Column("timer", "INTEGER", true, 0));
        _columnsAnalysisEntity.put("movie_name", new TableInfo.Column("movie_name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAnalysisEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAnalysisEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAnalysisEntity = new TableInfo("AnalysisEntity", _columnsAnalysisEntity, _foreignKeysAnalysisEntity, _indicesAnalysisEntity);
        final TableInfo _existingAnalysisEntity = TableInfo.read(_db, "AnalysisEntity");
        if (! _infoAnalysisEntity.equals(_existingAnalysisEntity)) {
          throw new IllegalStateException("Migration didn't properly handle AnalysisEntity(com.sollano.analyse.db.entity.AnalysisEntity).\n"
                  + " Expected:\n" + _infoAnalysisEntity + "\n"
                  + " Found:\n" + _existingAnalysisEntity);
        }
      }
    }, "58ec1abe87a481c42d84eba3fa4ac240", "a6bd21a180f6f9c4f96e756612a297ca");
    // The helper is built from Room's configuration: the database name, the callback above, and
    // the helper factory Room was given.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers of queries on either table are notified when writes touch DeviceEntity or
    // AnalysisEntity.
    return new InvalidationTracker(this, "DeviceEntity","AnalysisEntity");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes, checkpoint and VACUUM all block
    // on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DeviceEntity`");
      _db.execSQL("DELETE FROM `AnalysisEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves logged pages into the main file;
      // VACUUM then reclaims space, but only outside a transaction, since SQLite rejects VACUUM
      // inside one, for example when clearAllTables is called within an outer transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DevicesDao devicesDao() {
    // Double-checked locking: the fast path returns the cached DAO without a lock, and the
    // synchronized re-check ensures only one DevicesDao_Impl is created when threads race.
    if (_devicesDao != null) {
      return _devicesDao;
    } else {
      synchronized(this) {
        if(_devicesDao == null) {
          _devicesDao = new DevicesDao_Impl(this);
        }
        return _devicesDao;
      }
    }
  }

  @Override
  public AnalysisDao analyseDao() {
    // Same lazy pattern as devicesDao, guarding a single AnalysisDao_Impl.
    if (_analysisDao != null) {
      return _analysisDao;
    } else {
      synchronized(this) {
        if(_analysisDao == null) {
          _analysisDao = new AnalysisDao_Impl(this);
        }
        return _analysisDao;
      }
    }
  }
}
