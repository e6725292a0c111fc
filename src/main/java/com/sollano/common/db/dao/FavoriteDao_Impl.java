/*
 * Persists FavoriteEntity rows through Room. The constructor builds an insert adapter, a delete
 * adapter and an update adapter on the given database, and each write method runs its adapter
 * inside its own transaction. The `data` date is turned into a long by the shared DateConverter
 * when written and turned back when read. queryHistory looks a row up by vid and rebuilds the
 * entity column by column, returning null when nothing matches.
 */
package com.sollano.common.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sollano.common.db.converter.DateConverter;
import com.sollano.common.db.entity.FavoriteEntity;

import java.util.Date;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FavoriteDao_Impl implements FavoriteDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FavoriteEntity> __insertionAdapterOfFavoriteEntity;

  // One converter instance serves the insert binder, the update binder and queryHistory, so dates
  // are encoded and decoded the same way in both directions.
  private final DateConverter __dateConverter = new DateConverter();

  private final EntityDeletionOrUpdateAdapter<FavoriteEntity> __deletionAdapterOfFavoriteEntity;

  private final EntityDeletionOrUpdateAdapter<FavoriteEntity> __updateAdapterOfFavoriteEntity;

  public FavoriteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavoriteEntity = new EntityInsertionAdapter<FavoriteEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes on a key or unique constraint is removed and this
        // one is written instead. nullif turns an _id of 0 into NULL, so an entity with id 0 is
        // inserted without an explicit key, while an id of 7 is written as 7.
        return "INSERT OR REPLACE INTO `FavoriteEntity`(`_id`,`vid`,`name`,`data`,`pic`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteEntity value) {
        // Parameter order must match the column list above. The nullable vid, name and pic get
        // bindNull when unset, while _id and data are always bound as longs.
        stmt.bindLong(1, value.get_id());
        if (value.getVid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getVid());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, __dateConverter.converterDate(value.getData()));
        if (value.getPic() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPic());
        }
      }
    };
    this.__deletionAdapterOfFavoriteEntity = new EntityDeletionOrUpdateAdapter<FavoriteEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `FavoriteEntity` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteEntity value) {
        stmt.bindLong(1, value.get_id());
      }
    };
    this.__updateAdapterOfFavoriteEntity = new EntityDeletionOrUpdateAdapter<FavoriteEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint clash throws. The exception skips setTransactionSuccessful
        // in update, so the enclosing transaction rolls back.
        return "UPDATE OR ABORT `FavoriteEntity` SET `_id` = ?,`vid` = ?,`name` = ?,`data` = ?,`pic` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteEntity value) {
        stmt.bindLong(1, value.get_id());
        if (value.getVid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getVid());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, __dateConverter.converterDate(value.getData()));
        if (value.getPic() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPic());
        }
        // The sixth parameter is the WHERE key. It is the same _id as the first parameter, so the
        // key is rewritten to its own value and only the other columns change. An entity whose _id
        // has no row updates nothing.
        stmt.bindLong(6, value.get_id());
      }
    };
  }

  @Override
  public void insert(FavoriteEntity FavoriteEntity) {
    // Room's check that this blocking call is not made inside a suspending (coroutine)
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFavoriteEntity.insert(FavoriteEntity);
      // The transaction is marked successful only after the insert returns. If the insert throws,
      // endTransaction in finally rolls the change back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(FavoriteEntity... FavoriteEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities go in one transaction, so one failing row undoes the whole batch.
      __insertionAdapterOfFavoriteEntity.insert(FavoriteEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(FavoriteEntity FavoriteEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfFavoriteEntity.handle(FavoriteEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(FavoriteEntity FavoriteEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfFavoriteEntity.handle(FavoriteEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public FavoriteEntity queryHistory(int vid) {
    final String _sql = "SELECT * FROM favoriteentity WHERE vid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, vid);
    __db.assertNotSuspendingTransaction();
    // The query runs on the calling thread. The cursor and the pooled statement are both freed in
    // finally, whether or not reading throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfVid = CursorUtil.getColumnIndexOrThrow(_cursor, "vid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfPic = CursorUtil.getColumnIndexOrThrow(_cursor, "pic");
      final FavoriteEntity _result;
      // Only the first row is used, so any further rows sharing the vid are ignored. An empty
      // result yields null.
      if(_cursor.moveToFirst()) {
        _result = new FavoriteEntity();
        _result.set_id(_cursor.getInt(_cursorIndexOfId));
        final Integer _tmpVid;
        // vid is a nullable Integer, so a NULL column stays null instead of being read as 0.
        if (_cursor.isNull(_cursorIndexOfVid)) {
          _tmpVid = null;
        } else {
          _tmpVid = _cursor.getInt(_cursorIndexOfVid);
        }
        _result.setVid(_tmpVid);
        _result.setName(_cursor.getString(_cursorIndexOfName));
        final Date _tmpData;
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfData);
        _tmpData = __dateConverter.revertDate(_tmp);
        _result.setData(_tmpData);
        _result.setPic(_cursor.getString(_cursorIndexOfPic));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
