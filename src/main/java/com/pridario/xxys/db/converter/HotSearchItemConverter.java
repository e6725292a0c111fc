/*
 * Room converters that keep a list of HotSearchItemModel as JSON text through Gson and parse it
 * back; null passes through unchanged in both directions.
 */
package com.pridario.xxys.db.converter;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridario.xxys.model.HotSearchItemModel;

import java.util.ArrayList;

/**
 * Keeps HotSearchModel.data in one column as JSON.
 */
public class HotSearchItemConverter {
    private static final Gson GSON = new Gson();

    @TypeConverter
    public static String toJson(ArrayList<HotSearchItemModel> list) {
        return list == null ? null : GSON.toJson(list);
    }

    @TypeConverter
    public static ArrayList<HotSearchItemModel> fromJson(String json) {
        // Without the TypeToken, Gson would lose the HotSearchItemModel element type.
        return json == null ? null : GSON.fromJson(json, new TypeToken<ArrayList<HotSearchItemModel>>() {
        }.getType());
    }
}
