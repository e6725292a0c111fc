/*
 * Implements EpisodeDao on a RoomDatabase for the EpisodeDownloadEntity table. The constructor
 * builds three entity adapters (insert, update, delete) and one shared UPDATE statement, each
 * holding its SQL and its binding steps. The public write methods run these inside a transaction,
 * while each query binds its arguments into a pooled RoomSQLiteQuery, walks the cursor and maps
 * rows through one private converter. Statements and cursors are released or closed in finally
 * blocks, so a call that throws still gives them back, and every method first checks that it is
 * not running inside a suspending transaction.
 */
package com.sollano.common.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sollano.common.db.entity.EpisodeDownloadEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for downloaded episodes; rows are found by the download task id (downloadId).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EpisodeDao_Impl implements EpisodeDao {
  // Database that every adapter, shared statement and query runs against; it also supplies the
  // begin, success and end transaction calls.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EpisodeDownloadEntity> __insertionAdapterOfEpisodeDownloadEntity;

  private final EntityDeletionOrUpdateAdapter<EpisodeDownloadEntity> __deletionAdapterOfEpisodeDownloadEntity;

  private final EntityDeletionOrUpdateAdapter<EpisodeDownloadEntity> __updateAdapterOfEpisodeDownloadEntity;

  // Compiled statement reused across updateM3u8Length calls; it is acquired before binding and
  // released afterwards so later calls can take it again.
  private final SharedSQLiteStatement __preparedStmtOfUpdateM3u8Length;

  public EpisodeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Writes a whole entity with INSERT OR REPLACE, so a row that conflicts on a key or unique
    // column is replaced instead of the insert failing.
    this.__insertionAdapterOfEpisodeDownloadEntity = new EntityInsertionAdapter<EpisodeDownloadEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an _id of 0 into NULL so the database assigns the key instead of
        // storing 0; an entity with _id 7 writes to, or replaces, row 7. Placeholders are bound in
        // the order of this column list.
        return "INSERT OR REPLACE INTO `EpisodeDownloadEntity`(`_id`,`videoId`,`url`,`albumTitle`,`albumImage`,`episodeIndex`,`category`,`downloadId`,`title`,`image`,`totalLength`,`playProgress`,`allM3u8Size`,`isM3u8Source`,`sourceWebUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EpisodeDownloadEntity value) {
        // Primitive fields are bound directly; the nullable fields below bind SQL NULL on null,
        // because bindString and bindLong cannot take null.
        stmt.bindLong(1, value._id);
        stmt.bindLong(2, value.videoId);
        if (value.url == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.url);
        }
        if (value.albumTitle == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.albumTitle);
        }
        if (value.albumImage == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.albumImage);
        }
        stmt.bindLong(6, value.episodeIndex);
        // category, allM3u8Size and isM3u8Source are the only nullable numbers, so they get the
        // same null check as the strings.
        if (value.category == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.category);
        }
        stmt.bindLong(8, value.downloadId);
        if (value.title == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.title);
        }
        if (value.image == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.image);
        }
        stmt.bindLong(11, value.totalLength);
        stmt.bindLong(12, value.playProgress);
        if (value.allM3u8Size == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.allM3u8Size);
        }
        if (value.isM3u8Source == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.isM3u8Source);
        }
        if (value.sourceWebUrl == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.sourceWebUrl);
        }
      }
    };
    // Deletes by _id alone; every other field of the passed entity is ignored, and an _id that
    // matches no row deletes nothing.
    this.__deletionAdapterOfEpisodeDownloadEntity = new EntityDeletionOrUpdateAdapter<EpisodeDownloadEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `EpisodeDownloadEntity` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EpisodeDownloadEntity value) {
        stmt.bindLong(1, value._id);
      }
    };
    // Rewrites all fifteen columns of the row whose _id equals the entity's _id; OR ABORT makes a
    // constraint violation fail the statement instead of replacing another row.
    this.__updateAdapterOfEpisodeDownloadEntity = new EntityDeletionOrUpdateAdapter<EpisodeDownloadEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `EpisodeDownloadEntity` SET `_id` = ?,`videoId` = ?,`url` = ?,`albumTitle` = ?,`albumImage` = ?,`episodeIndex` = ?,`category` = ?,`downloadId` = ?,`title` = ?,`image` = ?,`totalLength` = ?,`playProgress` = ?,`allM3u8Size` = ?,`isM3u8Source` = ?,`sourceWebUrl` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EpisodeDownloadEntity value) {
        stmt.bindLong(1, value._id);
        stmt.bindLong(2, value.videoId);
        if (value.url == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.url);
        }
        if (value.albumTitle == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.albumTitle);
        }
        if (value.albumImage == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.albumImage);
        }
        stmt.bindLong(6, value.episodeIndex);
        if (value.category == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.category);
        }
        stmt.bindLong(8, value.downloadId);
        if (value.title == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.title);
        }
        if (value.image == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.image);
        }
        stmt.bindLong(11, value.totalLength);
        stmt.bindLong(12, value.playProgress);
        if (value.allM3u8Size == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.allM3u8Size);
        }
        if (value.isM3u8Source == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.isM3u8Source);
        }
        if (value.sourceWebUrl == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.sourceWebUrl);
        }
        // Parameter 16 feeds the WHERE clause and repeats the _id bound at 1, so the key never
        // changes and an entity with no stored row updates nothing.
        stmt.bindLong(16, value._id);
      }
    };
    // Sets only allM3u8Size and matches on downloadId rather than _id, so every row sharing that
    // downloadId gets the new value.
    this.__preparedStmtOfUpdateM3u8Length = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE EpisodeDownloadEntity SET allM3u8Size = ? WHERE downloadId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(EpisodeDownloadEntity episode) {
    // Room throws here if the calling thread is inside a suspending transaction, which this
    // blocking write must not join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEpisodeDownloadEntity.insert(episode);
      // Marked successful only after the adapter returns; if it throws, endTransaction in finally
      // rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(EpisodeDownloadEntity episode) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity and runs the UPDATE; the count of changed rows it returns is not
      // passed on, so callers cannot tell whether a row matched.
      __updateAdapterOfEpisodeDownloadEntity.handle(episode);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(EpisodeDownloadEntity episode) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfEpisodeDownloadEntity.handle(episode);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateM3u8Length(long downloadId, long length) {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction and handed back in finally after
    // endTransaction, so it returns whether the update succeeds or throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateM3u8Length.acquire();
    // Argument order follows the SQL: the new length fills SET, the downloadId fills the WHERE
    // clause.
    _stmt.bindLong(1, length);
    _stmt.bindLong(2, downloadId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateM3u8Length.release(_stmt);
    }
  }

  @Override
  public EpisodeDownloadEntity queryEpisode(long downloadId) {
    final String _sql = "SELECT * FROM EpisodeDownloadEntity WHERE downloadId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, downloadId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final EpisodeDownloadEntity _result;
      // Only the first row is mapped; with several rows sharing a downloadId, which comes first is
      // up to SQLite since there is no ORDER BY. No row gives null.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comSollanoCommonDbEntityEpisodeDownloadEntity(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing hands the RoomSQLiteQuery back to Room's shared pool, so neither it nor the
      // closed cursor may be used after this.
      _statement.release();
    }
  }

  @Override
  public List<EpisodeDownloadEntity> queryEpisodes() {
    final String _sql = "SELECT * FROM EpisodeDownloadEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // getCount presizes the list; an empty table yields an empty list, never null.
      final List<EpisodeDownloadEntity> _result = new ArrayList<EpisodeDownloadEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comSollanoCommonDbEntityEpisodeDownloadEntity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EpisodeDownloadEntity> queryEpisodes(int videoId, int isM3u8Source) {
    // Rows whose isM3u8Source is NULL never match, since NULL = ? is not true for any bound value;
    // such rows only come back from queryEpisodes() or queryEpisodesAll.
    final String _sql = "SELECT * FROM EpisodeDownloadEntity WHERE videoId = ? AND isM3u8Source = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, videoId);
    _statement.bindLong(2, isM3u8Source);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<EpisodeDownloadEntity> _result = new ArrayList<EpisodeDownloadEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comSollanoCommonDbEntityEpisodeDownloadEntity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EpisodeDownloadEntity> queryEpisodesAll(int videoId) {
    // Returns every row of the video whatever its isM3u8Source, including NULL.
    final String _sql = "SELECT * FROM EpisodeDownloadEntity WHERE videoId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, videoId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<EpisodeDownloadEntity> _result = new ArrayList<EpisodeDownloadEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comSollanoCommonDbEntityEpisodeDownloadEntity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EpisodeDownloadEntity> queryEpisodesM3u8(String sourceWebUrl, int videoId) {
    final String _sql = "SELECT * FROM EpisodeDownloadEntity WHERE sourceWebUrl = ? AND videoId = ? AND isM3u8Source = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // A null sourceWebUrl binds NULL, and sourceWebUrl = NULL is never true in SQL, so null yields
    // an empty list even for rows that store a NULL url.
    if (sourceWebUrl == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, sourceWebUrl);
    }
    _statement.bindLong(2, videoId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<EpisodeDownloadEntity> _result = new ArrayList<EpisodeDownloadEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comSollanoCommonDbEntityEpisodeDownloadEntity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EpisodeDownloadEntity queryEpisodeM3u8(String sourceWebUrl, int videoId, int episodeIndex) {
    final String _sql = "SELECT * FROM EpisodeDownloadEntity WHERE sourceWebUrl = ? AND videoId = ? AND episodeIndex = ? AND isM3u8Source = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Same NULL rule as queryEpisodesM3u8: a null sourceWebUrl matches no row, so the result is
    // null.
    if (sourceWebUrl == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, sourceWebUrl);
    }
    _statement.bindLong(2, videoId);
    _statement.bindLong(3, episodeIndex);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final EpisodeDownloadEntity _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comSollanoCommonDbEntityEpisodeDownloadEntity(_cursor);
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
  public EpisodeDownloadEntity queryEpisodeMP4(int videoId, int episodeIndex, int isM3u8Source) {
    // Same lookup as queryEpisodeM3u8 without the url filter and with the source flag passed in;
    // isM3u8Source 0 returns one matching row of that video and episode stored with flag 0, or
    // null when none.
    final String _sql = "SELECT * FROM EpisodeDownloadEntity WHERE videoId = ? AND episodeIndex = ? AND isM3u8Source = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindLong(1, videoId);
    _statement.bindLong(2, episodeIndex);
    _statement.bindLong(3, isM3u8Source);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final EpisodeDownloadEntity _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comSollanoCommonDbEntityEpisodeDownloadEntity(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Maps the cursor's current row onto a new entity; callers position the cursor first. Column
  // indexes are looked up by name, and a column the cursor lacks (-1) leaves that field as the
  // constructor set it.
  private EpisodeDownloadEntity __entityCursorConverter_comSollanoCommonDbEntityEpisodeDownloadEntity(Cursor cursor) {
    final EpisodeDownloadEntity _entity = new EpisodeDownloadEntity();
    final int _cursorIndexOfId = cursor.getColumnIndex("_id");
    final int _cursorIndexOfVideoId = cursor.getColumnIndex("videoId");
    final int _cursorIndexOfUrl = cursor.getColumnIndex("url");
    final int _cursorIndexOfAlbumTitle = cursor.getColumnIndex("albumTitle");
    final int _cursorIndexOfAlbumImage = cursor.getColumnIndex("albumImage");
    final int _cursorIndexOfEpisodeIndex = cursor.getColumnIndex("episodeIndex");
    final int _cursorIndexOfCategory = cursor.getColumnIndex("category");
    final int _cursorIndexOfDownloadId = cursor.getColumnIndex("downloadId");
    final int _cursorIndexOfTitle = cursor.getColumnIndex("title");
    final int _cursorIndexOfImage = cursor.getColumnIndex("image");
    final int _cursorIndexOfTotalLength = cursor.getColumnIndex("totalLength");
    final int _cursorIndexOfPlayProgress = cursor.getColumnIndex("playProgress");
    final int _cursorIndexOfAllM3u8Size = cursor.getColumnIndex("allM3u8Size");
    final int _cursorIndexOfIsM3u8Source = cursor.getColumnIndex("isM3u8Source");
    final int _cursorIndexOfSourceWebUrl = cursor.getColumnIndex("sourceWebUrl");
    if (_cursorIndexOfId != -1) {
      // Non-nullable numeric fields are read with no NULL check; Android's cursor returns 0 for a
      // NULL there.
      _entity._id = cursor.getInt(_cursorIndexOfId);
    }
    if (_cursorIndexOfVideoId != -1) {
      _entity.videoId = cursor.getInt(_cursorIndexOfVideoId);
    }
    if (_cursorIndexOfUrl != -1) {
      _entity.url = cursor.getString(_cursorIndexOfUrl);
    }
    if (_cursorIndexOfAlbumTitle != -1) {
      _entity.albumTitle = cursor.getString(_cursorIndexOfAlbumTitle);
    }
    if (_cursorIndexOfAlbumImage != -1) {
      _entity.albumImage = cursor.getString(_cursorIndexOfAlbumImage);
    }
    if (_cursorIndexOfEpisodeIndex != -1) {
      _entity.episodeIndex = cursor.getInt(_cursorIndexOfEpisodeIndex);
    }
    if (_cursorIndexOfCategory != -1) {
      // isNull is checked first so a stored NULL stays null instead of becoming 0 through getInt.
      if (cursor.isNull(_cursorIndexOfCategory)) {
        _entity.category = null;
      } else {
        _entity.category = cursor.getInt(_cursorIndexOfCategory);
      }
    }
    if (_cursorIndexOfDownloadId != -1) {
      _entity.downloadId = cursor.getLong(_cursorIndexOfDownloadId);
    }
    if (_cursorIndexOfTitle != -1) {
      _entity.title = cursor.getString(_cursorIndexOfTitle);
    }
    if (_cursorIndexOfImage != -1) {
      _entity.image = cursor.getString(_cursorIndexOfImage);
    }
    if (_cursorIndexOfTotalLength != -1) {
      _entity.totalLength = cursor.getLong(_cursorIndexOfTotalLength);
    }
    if (_cursorIndexOfPlayProgress != -1) {
      _entity.playProgress = cursor.getLong(_cursorIndexOfPlayProgress);
    }
    if (_cursorIndexOfAllM3u8Size != -1) {
      if (cursor.isNull(_cursorIndexOfAllM3u8Size)) {
        _entity.allM3u8Size = null;
      } else {
        _entity.allM3u8Size = cursor.getInt(_cursorIndexOfAllM3u8Size);
      }
    }
    if (_cursorIndexOfIsM3u8Source != -1) {
      if (cursor.isNull(_cursorIndexOfIsM3u8Source)) {
        _entity.isM3u8Source = null;
      } else {
        _entity.isM3u8Source = cursor.getInt(_cursorIndexOfIsM3u8Source);
      }
    }
    if (_cursorIndexOfSourceWebUrl != -1) {
      _entity.sourceWebUrl = cursor.getString(_cursorIndexOfSourceWebUrl);
    }
    return _entity;
  }
}
