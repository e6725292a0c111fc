/*
 * Room entity for `videoDetailTable` describing one video. The `play_info` list is stored through
 * `PlayInfoConverter`, and two `@Ignore` fields are held in memory only.
 */
package com.pridario.xxys.db.entity;

import com.pridario.xxys.model.BaseModel;
import com.pridario.xxys.model.PlayInfoModel;

import java.util.ArrayList;

import com.pridario.xxys.db.converter.PlayInfoConverter;

import androidx.room.Ignore;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

@Entity(tableName = "videoDetailTable")
@TypeConverters(value = PlayInfoConverter.class)
public class VideoDetailModel extends BaseModel{
    public String version;
    /**
     * `id` comes from the data itself rather than being generated, so writing a second row with
     * the same `id` conflicts with the first.
     */
    @PrimaryKey
    public long id;
    public String name;
    public int type_id;
    public String pic;
    public int category;
    public String description;
    public String subtitle;
    public String share_links;
    public String actor;
    public String director;
    public float score;
    public String update_progress;
    public int eps;
    public String attributes;
    public int lockEps;

    /**
     * Neither `isFavorite` nor `playInfo` is a column, so both read back as false and null after
     * loading from the table.
     */
    @Ignore
    public boolean isFavorite;
    @Ignore
    public String playInfo;

    /**
     * Saved as a single column by `PlayInfoConverter`.
     */
    public ArrayList<PlayInfoModel> play_info;
}
