/*
 * Room type converters that turn a list of DebLockingMoreEntity into one JSON string and back with
 * Gson; a null list or column stays null.
 */
package com.pridario.xxys.db.converter;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridario.xxys.model.DebLockingMoreEntity;

import java.util.List;

/**
 * Keeps UnlockMoreModel.data in one column as JSON.
 */
public class DebLockingMoreConverter {
    private static final Gson GSON = new Gson();

    @TypeConverter
    public static String toJson(List<DebLockingMoreEntity> list) {
        return list == null ? null : GSON.toJson(list);
    }

    @TypeConverter
    public static List<DebLockingMoreEntity> fromJson(String json) {
        // The TypeToken carries the element type so Gson builds DebLockingMoreEntity objects.
        return json == null ? null : GSON.fromJson(json, new TypeToken<List<DebLockingMoreEntity>>() {
        }.getType());
    }
}
