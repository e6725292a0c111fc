/*
 * Room entity for `limitTable`. Its `av` list and `limit` object are converted to columns by the
 * two listed converters, and the remaining fields map directly to columns.
 */
package com.pridario.xxys.db.entity;

import com.pridario.xxys.model.BaseModel;
import com.pridario.xxys.model.LimitModel;

import java.util.ArrayList;

import converter.ApiInfoConverter;
import converter.LimitConverter;

import androidx.room.Ignore;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

@Entity(tableName = "limitTable")
@TypeConverters(value = {ApiInfoConverter.class, LimitConverter.class})
public class LimitEntity extends BaseModel {
    @PrimaryKey(autoGenerate = true)
    public long _id;
    public ArrayList<ApiInfoRequest> av;
    public int mv;
    public boolean ip;
    public int abc;
    // Starts at -1 rather than the int default of 0 when nothing sets it.
    public int news = -1;
    public LimitModel limit;
    // `@Ignore` keeps `cc` out of the table, so its value is lost once the entity is reloaded from
    // the database.
    @Ignore
    public int cc;
}
