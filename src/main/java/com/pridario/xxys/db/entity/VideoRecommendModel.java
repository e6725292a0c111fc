/*
 * Room entity for `videoRecommend`, keeping a list of `CommonModel` items per `genreId` in one
 * converted column.
 */
package com.pridario.xxys.db.entity;

import com.pridario.xxys.model.BaseModel;
import com.pridario.xxys.model.CommonModel;

import java.util.ArrayList;

import com.pridario.xxys.db.converter.CommonModelConverter;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

@Entity(tableName = "videoRecommend")
@TypeConverters(value = CommonModelConverter.class)
public class VideoRecommendModel extends BaseModel {
    @PrimaryKey(autoGenerate = true)
    public long _id;
    public long genreId = 0;
    public ArrayList<CommonModel> data;
}
