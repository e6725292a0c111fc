/*
 * Declares the Room operations on the device table: a replacing insert of a DeviceEntity and a
 * read of a single deviceId string.
 */
package com.sollano.analyse.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.sollano.analyse.db.entity.DeviceEntity;

@Dao
public interface DevicesDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertDevice(DeviceEntity entity);

    @Query("SELECT deviceId FROM DeviceEntity")
    String queryDeviceId();
}
