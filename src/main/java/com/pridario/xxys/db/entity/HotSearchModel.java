/*
 * Room entity for `hotSearchTable`, holding the hot-search item list in one column converted by
 * `HotSearchItemConverter`.
 */
package com.pridario.xxys.db.entity;

import com.pridario.xxys.model.BaseModel;
import com.pridario.xxys.model.HotSearchItemModel;

import java.util.ArrayList;

import com.pridario.xxys.db.converter.HotSearchItemConverter;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

@Entity(tableName = "hotSearchTable")
@TypeConverters(value = HotSearchItemConverter.class)
public class HotSearchModel extends BaseModel {
    /**
     * The initial 0 makes Room treat the key as unset, so each insert of a fresh instance gets a
     * new row id.
     */
    @PrimaryKey(autoGenerate = true)
    public long _id = 0;
    public ArrayList<HotSearchItemModel> data;
}
