/*
 * Implements DevicesDao on one RoomDatabase. A single INSERT OR REPLACE adapter, built once in the
 * constructor, writes each DeviceEntity inside its own transaction. queryDeviceId reads only the
 * deviceId column.
 */
package com.sollano.analyse.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sollano.analyse.db.entity.DeviceEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DevicesDao_Impl implements DevicesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfDeviceEntity;

  public DevicesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceEntity = new EntityInsertionAdapter<DeviceEntity>(__db) {
      @Override
      public String createQuery() {
        // As in the analysis table, an id of 0 is turned into NULL so that SQLite assigns a new
        // key.
        return "INSERT OR REPLACE INTO `DeviceEntity`(`id`,`deviceId`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceEntity value) {
        stmt.bindLong(1, value.id);
        if (value.deviceId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.deviceId);
        }
      }
    };
  }

  @Override
  public void insertDevice(DeviceEntity entity) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfDeviceEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public String queryDeviceId() {
    final String _sql = "SELECT deviceId FROM DeviceEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      // Only the first row is read, and an empty table gives null. With several rows, the query
      // has no ORDER BY, so it does not fix which deviceId is returned.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released; both steps run even if
      // reading fails.
      _cursor.close();
      _statement.release();
    }
  }
}
