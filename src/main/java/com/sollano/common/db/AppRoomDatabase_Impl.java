/*
 * Concrete Room database over six SQLite tables: it creates, drops, validates and clears their
 * schema, and hands out one lazily built DAO per DAO type. Room calls createOpenHelper to get an
 * open helper whose RoomOpenHelper callback runs createAllTables on a new file, validateMigration
 * after migrations, and onOpen whenever a connection opens. createInvalidationTracker registers
 * the same six table names so observers hear of writes. Each DAO getter passes this database
 * object to the DAO it builds, so the table list, the schema checks and the DAOs must be kept in
 * step.
 */
package com.sollano.common.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.sollano.common.db.dao.EpisodeDao;
import com.sollano.common.db.dao.EpisodeDao_Impl;
import com.sollano.common.db.dao.FavoriteDao;
import com.sollano.common.db.dao.FavoriteDao_Impl;
import com.sollano.common.db.dao.HistoryDao;
import com.sollano.common.db.dao.HistoryDao_Impl;
import com.sollano.common.db.dao.PlayHistoryDao;
import com.sollano.common.db.dao.PlayHistoryDao_Impl;
import com.sollano.common.db.dao.SearchKeywordsDao;
import com.sollano.common.db.dao.SearchKeywordsDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Table names, column sets and the identity hash below must agree across createAllTables,
 * validateMigration, dropAllTables, createInvalidationTracker and clearAllTables; changing one
 * place alone makes opening or migrating fail.
 */
@SuppressWarnings("unchecked")
public final class AppRoomDatabase_Impl extends AppRoomDatabase {
  /**
   * Each DAO field is volatile so the unsynchronized null check in its getter sees a fully
   * constructed DAO published by another thread.
   */
  private volatile EpisodeDao _episodeDao;

  private volatile FavoriteDao _favoriteDao;

  private volatile HistoryDao _historyDao;

  private volatile PlayHistoryDao _playHistoryDao;

  private volatile SearchKeywordsDao _searchKeywordsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The Delegate gets schema version 3; RoomOpenHelper compares it with the file's stored
    // version to choose between create, migrate or plain open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AlbumDownloadEntity keeps one row per videoId because videoId alone is the primary key,
        // so a second row with the same videoId conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AlbumDownloadEntity` (`videoId` INTEGER NOT NULL, `downloadId` INTEGER NOT NULL, `title` TEXT, `image` TEXT, PRIMARY KEY(`videoId`))");
        // _id is AUTOINCREMENT, so several rows may share one videoId here, unlike
        // AlbumDownloadEntity.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EpisodeDownloadEntity` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `videoId` INTEGER NOT NULL, `url` TEXT, `albumTitle` TEXT, `albumImage` TEXT, `episodeIndex` INTEGER NOT NULL, `category` INTEGER, `downloadId` INTEGER NOT NULL, `title` TEXT, `image` TEXT, `totalLength` INTEGER NOT NULL, `playProgress` INTEGER NOT NULL, `allM3u8Size` INTEGER, `isM3u8Source` INTEGER, `sourceWebUrl` TEXT)");
        // Like AlbumDownloadEntity, playHistory is keyed by videoId alone, so it holds one
        // progress row per video.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `playHistory` (`videoId` INTEGER NOT NULL, `episode` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `sourceIndex` INTEGER NOT NULL, PRIMARY KEY(`videoId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FavoriteEntity` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vid` INTEGER, `name` TEXT, `data` INTEGER, `pic` TEXT)");
        // timestamp doubles as the AUTOINCREMENT row key, so if the caller leaves it unset SQLite
        // assigns the next rowid rather than a time.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `searchKeywords` (`timestamp` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `keywords` TEXT)");
        // The unique index makes inserting a keywords value already present fail with a constraint
        // error unless the statement says how to resolve the conflict.
        _db.execSQL("CREATE UNIQUE INDEX `index_searchKeywords_keywords` ON `searchKeywords` (`keywords`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `historyBean` (`albumId` INTEGER NOT NULL, `albumTitle` TEXT, `albumImg` TEXT, `episodes` INTEGER NOT NULL, `playbackProgress` TEXT, `playTimestamp` INTEGER, PRIMARY KEY(`albumId`))");
        // room_master_table stores the schema identity hash in a single row; on later opens
        // RoomOpenHelper reads it back and compares it to the first hash argument passed below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here equals the first string given to RoomOpenHelper; if they differ,
        // opening an existing file is rejected as a schema mismatch.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e4b616aeb390f9162c60b2aa896e5f21')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `AlbumDownloadEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `EpisodeDownloadEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `playHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `FavoriteEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `searchKeywords`");
        _db.execSQL("DROP TABLE IF EXISTS `historyBean`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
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
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsAlbumDownloadEntity = new HashMap<String, TableInfo.Column>(4);
        // The last Column argument is the position in the primary key: 1 marks the first key
        // column and 0 marks a column outside the key.
        _columnsAlbumDownloadEntity.put("videoId", new TableInfo.Column("videoId", "INTEGER", true, 1));
        _columnsAlbumDownloadEntity.put("downloadId", new TableInfo.Column("downloadId", "INTEGER", true, 0));
        _columnsAlbumDownloadEntity.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsAlbumDownloadEntity.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlbumDownloadEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAlbumDownloadEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAlbumDownloadEntity = new TableInfo("AlbumDownloadEntity", _columnsAlbumDownloadEntity, _foreignKeysAlbumDownloadEntity, _indicesAlbumDownloadEntity);
        final TableInfo _existingAlbumDownloadEntity = TableInfo.read(_db, "AlbumDownloadEntity");
        // TableInfo.equals compares column names, types, nullability, key positions, foreign keys
        // and indices, so a migration that, for example, leaves videoId nullable fails here.
        if (!_infoAlbumDownloadEntity.equals(_existingAlbumDownloadEntity)) {
          throw new IllegalStateException("Migration didn't properly handle AlbumDownloadEntity(com.sollano.common.db.entity.AlbumDownloadEntity).\n"
                  + " Expected:\n" + _infoAlbumDownloadEntity + "\n"
                  + " Found:\n" + _existingAlbumDownloadEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsEpisodeDownloadEntity = new HashMap<String, TableInfo.Column>(15);
        _columnsEpisodeDownloadEntity.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsEpisodeDownloadEntity.put("videoId", new TableInfo.Column("videoId", "INTEGER", true, 0));
        _columnsEpisodeDownloadEntity.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsEpisodeDownloadEntity.put("albumTitle", new TableInfo.Column("albumTitle", "TEXT", false, 0));
        _columnsEpisodeDownloadEntity.put("albumImage", new TableInfo.Column("albumImage", "TEXT", false, 0));
        _columnsEpisodeDownloadEntity.put("episodeIndex", new TableInfo.Column("episodeIndex", "INTEGER", true, 0));
        _columnsEpisodeDownloadEntity.put("category", new TableInfo.Column("category", "INTEGER", false, 0));
        _columnsEpisodeDownloadEntity.put("downloadId", new TableInfo.Column("downloadId", "INTEGER", true, 0));
        _columnsEpisodeDownloadEntity.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsEpisodeDownloadEntity.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        _columnsEpisodeDownloadEntity.put("totalLength", new TableInfo.Column("totalLength", "INTEGER", true, 0));
        _columnsEpisodeDownloadEntity.put("playProgress", new TableInfo.Column("playProgress", "INTEGER", true, 0));
        _columnsEpisodeDownloadEntity.put("allM3u8Size", new TableInfo.Column("allM3u8Size", "INTEGER", false, 0));
        _columnsEpisodeDownloadEntity.put("isM3u8Source", new TableInfo.Column("isM3u8Source", "INTEGER", false, 0));
        _columnsEpisodeDownloadEntity.put("sourceWebUrl", new TableInfo.Column("sourceWebUrl", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEpisodeDownloadEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEpisodeDownloadEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEpisodeDownloadEntity = new TableInfo("EpisodeDownloadEntity", _columnsEpisodeDownloadEntity, _foreignKeysEpisodeDownloadEntity, _indicesEpisodeDownloadEntity);
        final TableInfo _existingEpisodeDownloadEntity = TableInfo.read(_db, "EpisodeDownloadEntity");
        if (!_infoEpisodeDownloadEntity.equals(_existingEpisodeDownloadEntity)) {
          throw new IllegalStateException("Migration didn't properly handle EpisodeDownloadEntity(com.sollano.common.db.entity.EpisodeDownloadEntity).\n"
                  + " Expected:\n" + _infoEpisodeDownloadEntity + "\n"
                  + " Found:\n" + _existingEpisodeDownloadEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsPlayHistory = new HashMap<String, TableInfo.Column>(4);
        _columnsPlayHistory.put("videoId", new TableInfo.Column("videoId", "INTEGER", true, 1));
        _columnsPlayHistory.put("episode", new TableInfo.Column("episode", "INTEGER", true, 0));
        _columnsPlayHistory.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0));
        _columnsPlayHistory.put("sourceIndex", new TableInfo.Column("sourceIndex", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlayHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlayHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlayHistory = new TableInfo("playHistory", _columnsPlayHistory, _foreignKeysPlayHistory, _indicesPlayHistory);
        final TableInfo _existingPlayHistory = TableInfo.read(_db, "playHistory");
        if (!_infoPlayHistory.equals(_existingPlayHistory)) {
          throw new IllegalStateException("Migration didn't properly handle playHistory(com.sollano.common.db.entity.PlayHistory).\n"
                  + " Expected:\n" + _infoPlayHistory + "\n"
                  + " Found:\n" + _existingPlayHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsFavoriteEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsFavoriteEntity.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsFavoriteEntity.put("vid", new TableInfo.Column("vid", "INTEGER", false, 0));
        _columnsFavoriteEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsFavoriteEntity.put("data", new TableInfo.Column("data", "INTEGER", false, 0));
        _columnsFavoriteEntity.put("pic", new TableInfo.Column("pic", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavoriteEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavoriteEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavoriteEntity = new TableInfo("FavoriteEntity", _columnsFavoriteEntity, _foreignKeysFavoriteEntity, _indicesFavoriteEntity);
        final TableInfo _existingFavoriteEntity = TableInfo.read(_db, "FavoriteEntity");
        if (!_infoFavoriteEntity.equals(_existingFavoriteEntity)) {
          throw new IllegalStateException("Migration didn't properly handle FavoriteEntity(com.sollano.common.db.entity.FavoriteEntity).\n"
                  + " Expected:\n" + _infoFavoriteEntity + "\n"
                  + " Found:\n" + _existingFavoriteEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsSearchKeywords = new HashMap<String, TableInfo.Column>(2);
        _columnsSearchKeywords.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 1));
        _columnsSearchKeywords.put("keywords", new TableInfo.Column("keywords", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchKeywords = new HashSet<TableInfo.ForeignKey>(0);
        // searchKeywords is the only table expecting an index; a migration that drops or renames
        // index_searchKeywords_keywords makes validation throw.
        final HashSet<TableInfo.Index> _indicesSearchKeywords = new HashSet<TableInfo.Index>(1);
        _indicesSearchKeywords.add(new TableInfo.Index("index_searchKeywords_keywords", true, Arrays.asList("keywords")));
        final TableInfo _infoSearchKeywords = new TableInfo("searchKeywords", _columnsSearchKeywords, _foreignKeysSearchKeywords, _indicesSearchKeywords);
        final TableInfo _existingSearchKeywords = TableInfo.read(_db, "searchKeywords");
        if (!_infoSearchKeywords.equals(_existingSearchKeywords)) {
          throw new IllegalStateException("Migration didn't properly handle searchKeywords(com.sollano.common.db.entity.SearchKeywords).\n"
                  + " Expected:\n" + _infoSearchKeywords + "\n"
                  + " Found:\n" + _existingSearchKeywords);
        }
        final HashMap<String, TableInfo.Column> _columnsHistoryBean = new HashMap<String, TableInfo.Column>(6);
        _columnsHistoryBean.put("albumId", new TableInfo.Column("albumId", "INTEGER", true, 1));
        _columnsHistoryBean.put("albumTitle", new TableInfo.Column("albumTitle", "TEXT", false, 0));
        _columnsHistoryBean.put("albumImg", new TableInfo.Column("albumImg", "TEXT", false, 0));
        _columnsHistoryBean.put("episodes", new TableInfo.Column("episodes", "INTEGER", true, 0));
        _columnsHistoryBean.put("playbackProgress", new TableInfo.Column("playbackProgress", "TEXT", false, 0));
        _columnsHistoryBean.put("playTimestamp", new TableInfo.Column("playTimestamp", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistoryBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistoryBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistoryBean = new TableInfo("historyBean", _columnsHistoryBean, _foreignKeysHistoryBean, _indicesHistoryBean);
        final TableInfo _existingHistoryBean = TableInfo.read(_db, "historyBean");
        if (!_infoHistoryBean.equals(_existingHistoryBean)) {
          throw new IllegalStateException("Migration didn't properly handle historyBean(com.sollano.common.db.entity.HistoryBean).\n"
                  + " Expected:\n" + _infoHistoryBean + "\n"
                  + " Found:\n" + _existingHistoryBean);
        }
      }
    }, "e4b616aeb390f9162c60b2aa896e5f21", "a11a541d209824a7d326e3fb9fe773f3");
    // The helper uses the database name from the Room configuration; Room treats a null name as an
    // in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configured factory builds the actual helper, so a custom SQLite implementation can be
    // swapped in without changing this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because these tables have no FTS shadow tables and there are no views to
    // map onto base tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only tables named here trigger observer notifications; a new entity table left out of this
    // list would never wake observers of its queries.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AlbumDownloadEntity","EpisodeDownloadEntity","playHistory","FavoriteEntity","searchKeywords","historyBean");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since deleting every row and vacuuming can block for
    // a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The six deletes run in one transaction, so either all tables are emptied or, on failure,
      // none are.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `AlbumDownloadEntity`");
      _db.execSQL("DELETE FROM `EpisodeDownloadEntity`");
      _db.execSQL("DELETE FROM `playHistory`");
      _db.execSQL("DELETE FROM `FavoriteEntity`");
      _db.execSQL("DELETE FROM `searchKeywords`");
      _db.execSQL("DELETE FROM `historyBean`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction rolls back unless setTransactionSuccessful ran; the checkpoint and VACUUM
      // below still run in both cases because they sit in the finally block.
      super.endTransaction();
      // A FULL checkpoint copies write-ahead log pages into the main file before VACUUM rebuilds
      // it; the cursor is closed right away because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside an open transaction, so it is skipped when an outer
      // transaction still wraps this call.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PlayHistoryDao playHistoryDao() {
    if (_playHistoryDao != null) {
      return _playHistoryDao;
    } else {
      synchronized(this) {
        if(_playHistoryDao == null) {
          _playHistoryDao = new PlayHistoryDao_Impl(this);
        }
        return _playHistoryDao;
      }
    }
  }

  @Override
  public FavoriteDao favoriteDao() {
    if (_favoriteDao != null) {
      return _favoriteDao;
    } else {
      synchronized(this) {
        if(_favoriteDao == null) {
          _favoriteDao = new FavoriteDao_Impl(this);
        }
        return _favoriteDao;
      }
    }
  }

  @Override
  public SearchKeywordsDao searchKeywordsDao() {
    if (_searchKeywordsDao != null) {
      return _searchKeywordsDao;
    } else {
      synchronized(this) {
        if(_searchKeywordsDao == null) {
          _searchKeywordsDao = new SearchKeywordsDao_Impl(this);
        }
        return _searchKeywordsDao;
      }
    }
  }

  @Override
  public HistoryDao historyDao() {
    if (_historyDao != null) {
      return _historyDao;
    } else {
      synchronized(this) {
        if(_historyDao == null) {
          _historyDao = new HistoryDao_Impl(this);
        }
        return _historyDao;
      }
    }
  }

  @Override
  public EpisodeDao episodeDao() {
    if (_episodeDao != null) {
      return _episodeDao;
    } else {
      synchronized(this) {
        if(_episodeDao == null) {
          _episodeDao = new EpisodeDao_Impl(this);
        }
        return _episodeDao;
      }
    }
  }
}
