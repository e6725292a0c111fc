/*
 * Room database implementation for the single `adContent` table at schema version 2.
 * `createOpenHelper` wraps a `RoomOpenHelper` delegate around the platform helper factory taken
 * from the `DatabaseConfiguration`, and that delegate creates, drops, opens and validates the
 * schema. When the database opens, the delegate stores it in `mDatabase` and starts change
 * tracking before any user callbacks run. `clearAllTables` and `adDao` then work against that
 * inherited database state. `adDao` creates one `AdDao` on first use and returns that same
 * instance afterwards.
 */
package com.obleza.adutils.db;

import dao.AdDao;
import dao.AdDao_Impl;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AdRoomUtils_Impl extends AdRoomUtils {
  /**
   * Stays null until the first `adDao()` call. It is `volatile` so the unlocked read in `adDao`
   * sees a fully built instance written by another thread.
   */
  public volatile AdDao _adDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // `RoomOpenHelper` calls this delegate to create, migrate and validate the schema. The 2 is
    // the schema version it compares with the version stored in the database file to decide
    // whether a migration is needed.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // `adId` is the only primary key, and every column except `adInfo` is NOT NULL.
        // `onValidateSchema` expects exactly this shape, so a change here must also change that
        // check and the identity hash.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `adContent` (`adId` INTEGER NOT NULL, `adType` INTEGER NOT NULL, `adRule` INTEGER NOT NULL, `countDown` INTEGER NOT NULL, `interval` INTEGER NOT NULL, `adInfo` TEXT, `plan` INTEGER NOT NULL, PRIMARY KEY(`adId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the schema identity hash. On open, `RoomOpenHelper` compares it with the
        // expected hash passed after this delegate, which catches a schema change made without a
        // version bump.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1a0d1cd03b4999dc46f45f8931d2e705')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `adContent`");
        // `mCallbacks` is null when no callbacks were registered. Each callback hears about the
        // destructive migration only after the table is gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored, and the invalidation tracker initialised, before any callback
        // runs, so callbacks already see a usable, tracked database.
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
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Runs after every migration so that any leftover full-text-search sync triggers are
        // dropped.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsAdContent = new HashMap<String, TableInfo.Column>(7);
        // The position argument 1 marks `adId` as the first primary-key column; 0 on the other
        // columns means they are not part of the key. The `true` argument means NOT NULL.
        _columnsAdContent.put("adId", new TableInfo.Column("adId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdContent.put("adType", new TableInfo.Column("adType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdContent.put("adRule", new TableInfo.Column("adRule", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdContent.put("countDown", new TableInfo.Column("countDown", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdContent.put("interval", new TableInfo.Column("interval", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // `adInfo` is the only column declared nullable (`false`), matching the CREATE TABLE
        // statement.
        _columnsAdContent.put("adInfo", new TableInfo.Column("adInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdContent.put("plan", new TableInfo.Column("plan", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdContent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdContent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdContent = new TableInfo("adContent", _columnsAdContent, _foreignKeysAdContent, _indicesAdContent);
        // Reads the table's real columns, foreign keys and indices from the open database. Any
        // difference from the expected `TableInfo` returns a failed result, and that failure makes
        // opening the database fail with the expected and found text.
        final TableInfo _existingAdContent = TableInfo.read(_db, "adContent");
        if (! _infoAdContent.equals(_existingAdContent)) {
          return new RoomOpenHelper.ValidationResult(false, "adContent(com.obleza.adutils.db.bean.AdContent).\n"
                  + " Expected:\n" + _infoAdContent + "\n"
                  + " Found:\n" + _existingAdContent);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1a0d1cd03b4999dc46f45f8931d2e705", "75a1882830e87ca822ac35e44d6c93e7");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the factory in the configuration, so whatever SQLite implementation
    // the builder supplied is the one used here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only `adContent` is observed. The empty maps mean there are no full-text-search shadow
    // tables and no views to follow.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "adContent");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the delete and the VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs inside a transaction, and `endTransaction` in the finally block rolls it
      // back if `execSQL` throws.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `adContent`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full checkpoint moves write-ahead-log pages into the main file before the VACUUM.
      // SQLite cannot VACUUM inside a transaction, so the VACUUM is skipped when this call is
      // nested in an outer transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations are declared, which matches the empty spec set returned below.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Tells Room which type converters `AdDao_Impl` needs, so it can check that they were supplied
    // to the builder.
    _typeConvertersMap.put(AdDao.class, AdDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public AdDao adDao() {
    // Fast path with no lock once the DAO exists. Inside the lock the null check is repeated, so
    // two threads racing on the first call still create only one `AdDao_Impl`.
    if (_adDao != null) {
      return _adDao;
    } else {
      synchronized(this) {
        if(_adDao == null) {
          _adDao = new AdDao_Impl(this);
        }
        return _adDao;
      }
    }
  }
}
