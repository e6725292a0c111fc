/*
 * Room entity for `unlockMore`, storing a list of `DebLockingMoreEntity` in one column through
 * `DebLockingMoreConverter`.
 */
package com.pridario.xxys.db.entity;

import com.pridario.xxys.model.BaseModel;
import com.pridario.xxys.model.DebLockingMoreEntity;

import java.util.List;

import com.pridario.xxys.db.converter.DebLockingMoreConverter;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

@Entity(tableName = "unlockMore")
@TypeConverters(value = DebLockingMoreConverter.class)
public class UnlockMoreModel extends BaseModel {
    /**
     * There is no `autoGenerate`, so unless a caller sets `_id`, every row written uses key 0.
     */
    @PrimaryKey
    public long _id = 0;
    public List<DebLockingMoreEntity> data;
}
