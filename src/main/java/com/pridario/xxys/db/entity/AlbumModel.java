/*
 * Room entity for the `album` table, whose list of `CommonModel` items is stored in one column
 * through `CommonModelConverter`.
 */
package com.pridario.xxys.db.entity;

import com.pridario.xxys.model.BaseModel;
import com.pridario.xxys.model.CommonModel;

import java.util.ArrayList;

import com.pridario.xxys.db.converter.CommonModelConverter;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

@Entity(tableName = "album")
@TypeConverters(value = CommonModelConverter.class)
public class AlbumModel extends BaseModel {
    /**
     * With `autoGenerate`, a value of 0 on insert lets SQLite assign a new key. This is separate
     * from `id`, which is an ordinary column.
     */
    @PrimaryKey(autoGenerate = true)
    public long _id;
    public long id;
    public int version;
    public ArrayList<CommonModel> data;
}
