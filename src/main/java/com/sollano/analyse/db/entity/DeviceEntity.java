package com.sollano.analyse.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Holds the device id that is sent as "mac" in analytics requests.
 */
@Entity
public class DeviceEntity {
    @PrimaryKey(autoGenerate = true)
    public long id;
    @ColumnInfo(name = "deviceId")
    public String deviceId;
}
