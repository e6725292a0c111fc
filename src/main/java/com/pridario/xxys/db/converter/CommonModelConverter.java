/*
 * Room type converters that store a list of CommonModel as one JSON text column and read it back
 * with Gson; null maps to null both ways.
 */
package com.pridario.xxys.db.converter;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridario.xxys.model.CommonModel;

import java.util.ArrayList;

/**
 * Keeps AlbumModel.data and VideoRecommendModel.data in one column as JSON.
 */
public class CommonModelConverter {
    private static final Gson GSON = new Gson();

    @TypeConverter
    public static String toJson(ArrayList<CommonModel> list) {
        return list == null ? null : GSON.toJson(list);
    }

    @TypeConverter
    public static ArrayList<CommonModel> fromJson(String json) {
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds CommonModel
        // elements.
        return json == null ? null : GSON.fromJson(json, new TypeToken<ArrayList<CommonModel>>() {
        }.getType());
    }
}
